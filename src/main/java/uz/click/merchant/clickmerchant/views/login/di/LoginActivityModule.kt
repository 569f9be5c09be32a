/*
 * Sets up Dagger bindings for the login activity's scope. The activity is exposed both as
 * AppCompatActivity and as its contract view, and LoginActivityPresenter is bound to the contract
 * presenter. It also declares a subcomponent for LoginFragment, which takes its own bindings from
 * LoginFragmentModule.
 */
package uz.click.merchant.clickmerchant.views.login.di

import androidx.appcompat.app.AppCompatActivity
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import uz.click.merchant.clickmerchant.config.di.annotation.ActivityScope
import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope
import uz.click.merchant.clickmerchant.views.login.LoginActivity
import uz.click.merchant.clickmerchant.views.login.LoginActivityContract
import uz.click.merchant.clickmerchant.views.login.LoginActivityPresenter
import uz.click.merchant.clickmerchant.views.login.LoginFragment

@Module
abstract class LoginActivityModule {
    @Binds
    @ActivityScope
    abstract fun provideActivity(activity: LoginActivity): AppCompatActivity
    @Binds
    @ActivityScope
    abstract fun provideLoginActivityView(view: LoginActivity): LoginActivityContract.View

    @Binds
    @ActivityScope
    abstract fun provideLoginActivityPresenter(presenter: LoginActivityPresenter): LoginActivityContract.Presenter

    /**
     * The generated fragment subcomponent carries FragmentScope, so the scoped bindings in
     * LoginFragmentModule are kept once per injected fragment.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [LoginFragmentModule::class])
    abstract fun contributeLoginFragment(): LoginFragment
}
