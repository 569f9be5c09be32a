/*
 * Dagger bindings for the company screen: the fragment serves as both the generic Fragment and the
 * contract view, and the presenter fills the contract presenter, each held once per fragment
 * scope.
 */
package uz.click.merchant.clickmerchant.views.pass.company

import androidx.fragment.app.Fragment

import dagger.Binds
import dagger.Module

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope

@Module
abstract class CompanyFragmentModule {

    @Binds
    @FragmentScope
    abstract fun provideFragment(fragment: CompanyFragment): Fragment

    @Binds
    @FragmentScope
    abstract fun providePresenter(presenter: CompanyPresenter): CompanyContract.Presenter

    @Binds
    @FragmentScope
    abstract fun provideView(fragment: CompanyFragment): CompanyContract.View
}
