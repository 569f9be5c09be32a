/*
 * Dagger module that binds SplashActivity as the AppCompatActivity in its activity-scoped graph,
 * for dependencies that request an AppCompatActivity.
 */
package uz.click.merchant.clickmerchant.views.splash

import androidx.appcompat.app.AppCompatActivity

import dagger.Binds
import dagger.Module

import uz.click.merchant.clickmerchant.config.di.annotation.ActivityScope

@Module
abstract class SplashActivityModule {

    @Binds
    @ActivityScope
    abstract fun provideActivity(activity: SplashActivity): AppCompatActivity

}
