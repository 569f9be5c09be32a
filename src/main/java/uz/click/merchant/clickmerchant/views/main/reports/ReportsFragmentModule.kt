/*
 * Dagger module for the reports fragment. It binds ReportsFragment as both the Fragment and the
 * reports view, and ReportsPresenter as the presenter. Each binding is FragmentScope, so one
 * instance is shared within a fragment scope.
 */
package uz.click.merchant.clickmerchant.views.main.reports

import androidx.fragment.app.Fragment

import dagger.Binds
import dagger.Module

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope

@Module
abstract class ReportsFragmentModule {

    @FragmentScope
    @Binds
    abstract fun provideFragment(fragment: ReportsFragment): Fragment

    @FragmentScope
    @Binds
    abstract fun provideView(fragment: ReportsFragment): ReportsContract.View

    @Binds
    @FragmentScope
    abstract fun providePresenter(presenter: ReportsPresenter): ReportsContract.Presenter

}
