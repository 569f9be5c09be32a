/*
 * Maps each data-layer interface to its Impl class. Injection sites then ask for the interface.
 * @Singleton gives one shared instance per application component. Each Impl must itself be
 * injectable, through an @Inject constructor, for these @Binds methods to compile.
 */
package uz.click.merchant.clickmerchant.config.di

import dagger.Binds
import dagger.Module
import javax.inject.Singleton
import uz.click.merchant.clickmerchant.data.RepositoryManager
import uz.click.merchant.clickmerchant.data.RepositoryManagerImpl
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManagerImpl
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelperImpl
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.ApiManagerImpl

@Module
abstract class BaseModule {

    @Binds
    @Singleton
    abstract fun providePreferenceHelper(preferenceHelper: PreferenceHelperImpl): PreferenceHelper

    @Binds
    @Singleton
    abstract fun provideLocalDatabaseManager(localDatabaseManager: LocalDatabaseManagerImpl): LocalDatabaseManager

    /**
     * Anything requesting RepositoryManager receives the same RepositoryManagerImpl instance for
     * the life of the component.
     */
    @Binds
    @Singleton
    abstract fun provideRepositoryManager(repositoryManager: RepositoryManagerImpl): RepositoryManager

    @Binds
    @Singleton
    abstract fun provideApiManager(apiManager: ApiManagerImpl): ApiManager
}
