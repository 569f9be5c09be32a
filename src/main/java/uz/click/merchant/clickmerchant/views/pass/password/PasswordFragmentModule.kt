/*
 * Dagger bindings for the password step: the fragment is bound as both the generic Fragment and
 * the contract view, and the presenter as the contract presenter, once per fragment scope.
 */
package uz.click.merchant.clickmerchant.views.pass.password

import androidx.fragment.app.Fragment

import dagger.Binds
import dagger.Module

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope

@Module
abstract class PasswordFragmentModule {

    @Binds
    @FragmentScope
    abstract fun provideFragment(fragment: PasswordFragment): Fragment

    @Binds
    @FragmentScope
    abstract fun providePresenter(presenter: PasswordPresenter): PasswordContract.Presenter

    @Binds
    @FragmentScope
    abstract fun provideView(fragment: PasswordFragment): PasswordContract.View
}
