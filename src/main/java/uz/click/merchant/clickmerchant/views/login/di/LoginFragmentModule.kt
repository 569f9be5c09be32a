/*
 * Binds the injected LoginFragment as both Fragment and LoginContract.View, and LoginPresenter as
 * LoginContract.Presenter, so the presenter's view argument resolves to the fragment itself.
 */
package uz.click.merchant.clickmerchant.views.login.di

import androidx.fragment.app.Fragment
import dagger.Binds
import dagger.Module
import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope
import uz.click.merchant.clickmerchant.views.login.LoginContract
import uz.click.merchant.clickmerchant.views.login.LoginFragment
import uz.click.merchant.clickmerchant.views.login.LoginPresenter

@Module
abstract class LoginFragmentModule {

    @Binds
    @FragmentScope
    abstract fun provideFragment(fragment: LoginFragment): Fragment

    @Binds
    @FragmentScope
    abstract fun provideView(loginFragment: LoginFragment): LoginContract.View

    @Binds
    @FragmentScope
    abstract fun providePresenter(loginPresenter: LoginPresenter): LoginContract.Presenter

}
