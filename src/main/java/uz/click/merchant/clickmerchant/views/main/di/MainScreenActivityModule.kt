/*
 * Dagger module for the main screen activity. It binds MainScreenActivity both as the
 * AppCompatActivity and as the contract View, and binds MainScreenPresenter as the contract
 * Presenter. It also declares an injector for each of six fragments, each with its own module. The
 * three bindings are marked ActivityScope and the fragment injectors FragmentScope.
 */
package uz.click.merchant.clickmerchant.views.main.di

import androidx.appcompat.app.AppCompatActivity

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

import uz.click.merchant.clickmerchant.config.di.annotation.ActivityScope
import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope
import uz.click.merchant.clickmerchant.views.main.MainScreenActivity
import uz.click.merchant.clickmerchant.views.main.MainScreenContract
import uz.click.merchant.clickmerchant.views.main.MainScreenPresenter
import uz.click.merchant.clickmerchant.views.main.home.HomeFragment
import uz.click.merchant.clickmerchant.views.main.home.HomeFragmentModule
import uz.click.merchant.clickmerchant.views.main.invoices.InvoicesFragment
import uz.click.merchant.clickmerchant.views.main.invoices.InvoicesFragmentModule
import uz.click.merchant.clickmerchant.views.main.reports.ReportsFragment
import uz.click.merchant.clickmerchant.views.main.reports.ReportsFragmentModule
import uz.click.merchant.clickmerchant.views.main.services.ServiceListFragment
import uz.click.merchant.clickmerchant.views.main.services.ServiceListFragmentModule
import uz.click.merchant.clickmerchant.views.main.settings.SettingsFragment
import uz.click.merchant.clickmerchant.views.main.settings.SettingsFragmentModule
import uz.click.merchant.clickmerchant.views.main.users.UsersFragment
import uz.click.merchant.clickmerchant.views.main.users.UsersFragmentModule

@Module
abstract class MainScreenActivityModule {

    /**
     * Lets anything that asks for an AppCompatActivity receive this MainScreenActivity.
     */
    @Binds
    @ActivityScope
    abstract fun provideActivity(activity: MainScreenActivity): AppCompatActivity

    /**
     * Code that asks for MainScreenContract.Presenter receives the MainScreenPresenter that Dagger
     * builds through its Inject constructor.
     */
    @Binds
    @ActivityScope
    abstract fun providePresenter(presenter: MainScreenPresenter): MainScreenContract.Presenter

    /**
     * Binds the same activity as the View that MainScreenPresenter takes in its constructor, so
     * the presenter's callbacks reach this activity.
     */
    @Binds
    @ActivityScope
    abstract fun provideView(activity: MainScreenActivity): MainScreenContract.View

    /**
     * Each ContributesAndroidInjector method makes Dagger generate a subcomponent that installs
     * the listed module. The fragment is injected from that subcomponent and can also use the
     * bindings declared above.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [HomeFragmentModule::class])
    abstract fun contributeHomeFragment(): HomeFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ServiceListFragmentModule::class])
    abstract fun contributeServiceFragment(): ServiceListFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [InvoicesFragmentModule::class])
    abstract fun contributeInvoicesFragment(): InvoicesFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [SettingsFragmentModule::class])
    abstract fun contributeSettingsFragment(): SettingsFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [UsersFragmentModule::class])
    abstract fun contributeUsersFragment(): UsersFragment

    /**
     * The reports fragment gets its own module and scope, like the other five.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [ReportsFragmentModule::class])
    abstract fun contributeReportsFragment(): ReportsFragment
}
