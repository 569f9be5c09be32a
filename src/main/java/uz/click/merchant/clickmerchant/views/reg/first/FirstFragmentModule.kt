/*
 * Binds FirstFragment as the plain Fragment inside its FragmentScope subcomponent.
 */
package uz.click.merchant.clickmerchant.views.reg.first

import androidx.fragment.app.Fragment
import dagger.Binds
import dagger.Module
import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope

@Module
abstract class FirstFragmentModule {
    @FragmentScope
    @Binds
    abstract fun provideFragment(fragment: FirstFragment): Fragment

}
