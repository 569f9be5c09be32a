/*
 * Dagger module in which each abstract method makes Dagger generate a subcomponent and injector
 * factory for one activity. The listed module supplies that activity's own bindings.
 * @ActivityScope makes those bindings one instance per injected activity. The methods are never
 * called. BaseActivity.onCreate looks the activity's class up in these factories. An activity
 * missing from this list fails there with IllegalArgumentException. Adding a screen therefore
 * needs a new method here.
 */
package uz.click.merchant.clickmerchant.config.di

import dagger.Module
import dagger.android.ContributesAndroidInjector
import uz.click.merchant.clickmerchant.config.di.annotation.ActivityScope
import uz.click.merchant.clickmerchant.views.login.LoginActivity
import uz.click.merchant.clickmerchant.views.login.di.LoginActivityModule
import uz.click.merchant.clickmerchant.views.main.MainScreenActivity
import uz.click.merchant.clickmerchant.views.main.di.MainScreenActivityModule
import uz.click.merchant.clickmerchant.views.pass.ForgotPassActivity
import uz.click.merchant.clickmerchant.views.pass.ForgotPassActivityModule
import uz.click.merchant.clickmerchant.views.reg.RegisterActivity
import uz.click.merchant.clickmerchant.views.reg.di.RegisterActivtyModule
import uz.click.merchant.clickmerchant.views.scanner.ScannerActivity
import uz.click.merchant.clickmerchant.views.scanner.di.ScannerActivityModule
import uz.click.merchant.clickmerchant.views.splash.SplashActivity
import uz.click.merchant.clickmerchant.views.splash.SplashActivityModule

@Module
abstract class ActivityBuilder {

    /**
     * Scoped bindings in SplashActivityModule share the lifetime of one SplashActivity injection.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [SplashActivityModule::class])
    internal abstract fun contributeSplashActivity(): SplashActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [LoginActivityModule::class])
    internal abstract fun contributeLoginActivity(): LoginActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [RegisterActivtyModule::class])
    internal abstract fun contributeRegisterActivity(): RegisterActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [ForgotPassActivityModule::class])
    internal abstract fun contributeForgotPassActivity(): ForgotPassActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [MainScreenActivityModule::class])
    internal abstract fun contributeMainScreenActivity(): MainScreenActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [ScannerActivityModule::class])
    internal abstract fun contributeScannerActivity(): ScannerActivity

}
