/*
 * Dagger bindings for the settings screen. SettingsFragment serves as both the Fragment and the
 * contract View, and SettingsPresenter as the Presenter, all in fragment scope.
 */
package uz.click.merchant.clickmerchant.views.main.settings

import androidx.fragment.app.Fragment

import dagger.Binds
import dagger.Module

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope

@Module
abstract class SettingsFragmentModule {

    @FragmentScope
    @Binds
    abstract fun provideFragment(fragment: SettingsFragment): Fragment

    @FragmentScope
    @Binds
    abstract fun provideView(fragment: SettingsFragment): SettingsContract.View

    @FragmentScope
    @Binds
    abstract fun providePresenter(presenter: SettingsPresenter): SettingsContract.Presenter
}
