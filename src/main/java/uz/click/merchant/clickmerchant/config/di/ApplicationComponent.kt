/*
 * Declares the app's @Singleton Dagger graph from the listed modules. Its builder takes the
 * Application before build(), and inject(app) then fills App's injected fields.
 */
package uz.click.merchant.clickmerchant.config.di

import android.app.Application
import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton
import uz.click.merchant.clickmerchant.App

/**
 * The app's Dagger component; DaggerApplicationComponent implements it.
 */
@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, AppModule::class, BaseModule::class,
    NetworkModule::class, DatabaseModule::class, ActivityBuilder::class])
interface ApplicationComponent {

    fun inject(app: App)

    @Component.Builder
    interface Builder {
        // @BindsInstance puts the given Application into the graph, so the modules can depend on
        // it.
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): ApplicationComponent
    }
}
