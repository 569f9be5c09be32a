/*
 * Dagger module that binds SecondFragment as the Fragment for its fragment-scoped graph.
 */
package uz.click.merchant.clickmerchant.views.reg.second

import androidx.fragment.app.Fragment

import dagger.Binds
import dagger.Module

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope

@Module
abstract class SecondFragmentModule {

    @Binds
    @FragmentScope
    abstract fun provideFragment(fragment: SecondFragment): Fragment

}
