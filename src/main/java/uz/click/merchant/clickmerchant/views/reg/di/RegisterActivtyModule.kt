/*
 * Wires the registration screen into Dagger. Three contributor methods generate injectors for the
 * step fragments, each in FragmentScope with its own module. Three @Binds methods expose
 * RegisterActivity as AppCompatActivity and as RegisterContract.View, and RegisterPresenter as
 * RegisterContract.Presenter. The fragment injectors become subcomponents of whichever component
 * includes this module, so fragments can also draw on these activity-scoped bindings.
 */
package uz.click.merchant.clickmerchant.views.reg.di

import androidx.appcompat.app.AppCompatActivity
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import uz.click.merchant.clickmerchant.config.di.annotation.ActivityScope
import uz.click.merchant.clickmerchant.config.di.annotation.FragmentScope
import uz.click.merchant.clickmerchant.views.reg.RegisterActivity
import uz.click.merchant.clickmerchant.views.reg.RegisterContract
import uz.click.merchant.clickmerchant.views.reg.RegisterPresenter
import uz.click.merchant.clickmerchant.views.reg.first.FirstFragment
import uz.click.merchant.clickmerchant.views.reg.first.FirstFragmentModule
import uz.click.merchant.clickmerchant.views.reg.second.SecondFragment
import uz.click.merchant.clickmerchant.views.reg.second.SecondFragmentModule
import uz.click.merchant.clickmerchant.views.reg.third.ThirdFragment
import uz.click.merchant.clickmerchant.views.reg.third.ThirdFragmentModule

@Module
abstract class RegisterActivtyModule {
    /**
     * Dagger generates a subcomponent for FirstFragment, and FirstFragmentModule's bindings exist
     * only inside it.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [(FirstFragmentModule::class)])
    abstract fun contributeFirstFragment(): FirstFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [(SecondFragmentModule::class)])
    abstract fun contributeSecondFragment(): SecondFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [(ThirdFragmentModule::class)])
    abstract fun contributeThirdFragment(): ThirdFragment

    @ActivityScope
    @Binds
    abstract fun provideActivity(activity: RegisterActivity): AppCompatActivity

    @ActivityScope
    @Binds
    abstract fun provideView(activity: RegisterActivity): RegisterContract.View

    /**
     * ActivityScope keeps one RegisterPresenter per activity component, so the activity and any
     * fragment injected from its child components receive that same instance.
     */
    @ActivityScope
    @Binds
    abstract fun providePresenter(presenter: RegisterPresenter): RegisterContract.Presenter
}
