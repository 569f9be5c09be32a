/*
 * Dagger module that binds ThirdFragment as the Fragment for its fragment-scoped graph.
 */
package uz.click.merchant.clickmerchant.views.reg.third

import androidx.fragment.app.Fragment

import dagger.Binds
import dagger.Module

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope

@Module
abstract class ThirdFragmentModule {

    @Binds
    @FragmentScope
    abstract fun provideFragment(fragment: ThirdFragment): Fragment

}
