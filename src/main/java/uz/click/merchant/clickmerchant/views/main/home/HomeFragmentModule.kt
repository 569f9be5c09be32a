/*
 * Dagger bindings for the home screen: HomeFragment serves as both the Fragment and the contract's
 * View, and HomePresenter as its Presenter, each held once per fragment scope.
 */
package uz.click.merchant.clickmerchant.views.main.home

import androidx.fragment.app.Fragment

import dagger.Binds
import dagger.Module

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope

@Module
abstract class HomeFragmentModule{

    @Binds
    @FragmentScope
    abstract fun provideFragment(fragment: HomeFragment): Fragment

    @Binds
    @FragmentScope
    abstract fun provideView(fragment: HomeFragment): HomeContract.View

    @Binds
    @FragmentScope
    abstract fun providePresenter(presenter: HomePresenter): HomeContract.Presenter

}
