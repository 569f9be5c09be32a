/*
 * Dagger module that binds ScannerActivity as the AppCompatActivity for its activity-scoped graph,
 * so any dependency asking for an AppCompatActivity receives this screen.
 */
package uz.click.merchant.clickmerchant.views.scanner.di

import androidx.appcompat.app.AppCompatActivity

import dagger.Binds
import dagger.Module

import uz.click.merchant.clickmerchant.config.di.annotation.ActivityScope
import uz.click.merchant.clickmerchant.views.scanner.ScannerActivity

@Module
abstract class ScannerActivityModule {

    @Binds
    @ActivityScope
    abstract fun provideActivity(activity: ScannerActivity): AppCompatActivity

}
