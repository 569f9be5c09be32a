/*
 * Dagger bindings for the invoices screen: InvoicesFragment serves as both the Fragment and the
 * View, and InvoicesPresenter serves as the Presenter, each within the fragment scope.
 */
package uz.click.merchant.clickmerchant.views.main.invoices

import androidx.fragment.app.Fragment

import dagger.Binds
import dagger.Module

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope

@Module
abstract class InvoicesFragmentModule {

    @FragmentScope
    @Binds
    abstract fun provideFragment(fragment: InvoicesFragment): Fragment

    @FragmentScope
    @Binds
    abstract fun providePresenter(presenter: InvoicesPresenter): InvoicesContract.Presenter

    @FragmentScope
    @Binds
    abstract fun provideView(fragment: InvoicesFragment): InvoicesContract.View

}
