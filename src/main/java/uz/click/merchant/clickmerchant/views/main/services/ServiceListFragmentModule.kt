/*
 * Dagger bindings for the service list screen's fragment-scoped graph. Because each binding is
 * FragmentScope, everything that asks for a Fragment or the contract's View within one fragment's
 * graph gets the same fragment. The same holds for the Presenter.
 */
package uz.click.merchant.clickmerchant.views.main.services

import androidx.fragment.app.Fragment
import dagger.Binds
import dagger.Module
import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope

/**
 * Binds ServiceListFragment as both Fragment and ServiceListContract.View, and ServiceListPresenter
 * as the Presenter.
 */
@Module
abstract class ServiceListFragmentModule {

    @Binds
    @FragmentScope
    abstract fun provideFragment(fragment: ServiceListFragment): Fragment

    @Binds
    @FragmentScope
    abstract fun provideView(fragment: ServiceListFragment): ServiceListContract.View

    @Binds
    @FragmentScope
    abstract fun providePresenter(presenter: ServiceListPresenter): ServiceListContract.Presenter
}
