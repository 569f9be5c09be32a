/*
 * Dagger bindings for the phone screen, all fragment-scoped: PhoneFragment serves as the Fragment
 * and the contract's View, and PhonePresenter as its Presenter.
 */
package uz.click.merchant.clickmerchant.views.pass.phone

import androidx.fragment.app.Fragment

import dagger.Binds
import dagger.Module

import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope

@Module
abstract class PhoneFragmentModule {

    @Binds
    @FragmentScope
    abstract fun provideFragment(fragment: PhoneFragment): Fragment

    @Binds
    @FragmentScope
    abstract fun provideView(fragment: PhoneFragment): PhoneContract.View

    @FragmentScope
    @Binds
    abstract fun providePresenter(presenter: PhonePresenter): PhoneContract.Presenter


}
