/*
 * Wires this flow for Dagger. Within the activity scope, the activity is bound both as
 * AppCompatActivity and as the contract view, and ForgotPresenter is bound as the contract
 * presenter, so the injected presenter receives this activity as its view. Each fragment gets its
 * own fragment-scoped subcomponent with its own module, so it can be injected once attached.
 */
package uz.click.merchant.clickmerchant.views.pass

import androidx.appcompat.app.AppCompatActivity
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import uz.click.merchant.clickmerchant.config.di.annotation.ActivityScope
import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope
import uz.click.merchant.clickmerchant.views.pass.code.CodeFragment
import uz.click.merchant.clickmerchant.views.pass.code.CodeFragmentModule
import uz.click.merchant.clickmerchant.views.pass.company.CompanyFragment
import uz.click.merchant.clickmerchant.views.pass.company.CompanyFragmentModule
import uz.click.merchant.clickmerchant.views.pass.password.PasswordFragment
import uz.click.merchant.clickmerchant.views.pass.password.PasswordFragmentModule
import uz.click.merchant.clickmerchant.views.pass.phone.PhoneFragment
import uz.click.merchant.clickmerchant.views.pass.phone.PhoneFragmentModule

@Module
abstract class ForgotPassActivityModule {

    /**
     * Binds reuse the activity instance Dagger already holds and create no new object.
     */
    @ActivityScope
    @Binds
    abstract fun provideActivity(forgot:ForgotPassActivity): AppCompatActivity

    @ActivityScope
    @Binds
    abstract fun provideView(forgot: ForgotPassActivity): ForgotContract.View

    @ActivityScope
    @Binds
    abstract fun providePresenter(forgot: ForgotPresenter): ForgotContract.Presenter

    /**
     * Generates an injector subcomponent for PhoneFragment; the other contribute methods follow
     * the same pattern with their own modules.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [PhoneFragmentModule::class])
    abstract fun contributePhoneFragment(): PhoneFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [CodeFragmentModule::class])
    abstract fun contributeCodeFragment(): CodeFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [PasswordFragmentModule::class])
    abstract fun contributePasswordFragment(): PasswordFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [CompanyFragmentModule::class])
    abstract fun contributeCompanyFragment(): CompanyFragment



}
