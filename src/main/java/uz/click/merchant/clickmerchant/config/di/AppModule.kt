/*
 * Abstract module whose single method takes App and returns Application.
 */
package uz.click.merchant.clickmerchant.config.di

import android.app.Application
import dagger.Module
import uz.click.merchant.clickmerchant.App

@Module
abstract class AppModule {

    abstract fun provideApp(app: App): Application

}
