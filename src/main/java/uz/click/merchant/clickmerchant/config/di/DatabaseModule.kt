/*
 * Supplies one Room database per application component, stored under the name
 * "click_merchant_database". Changing that name makes Room open a new, empty database file.
 */
package uz.click.merchant.clickmerchant.config.di

import android.app.Application
import androidx.room.Room
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import uz.click.merchant.clickmerchant.data.local.MerchantDatabase

@Module
class DatabaseModule {

    @Provides
    @Singleton
    internal fun provideDatabase(context: Application): MerchantDatabase = Room.databaseBuilder(
            context, MerchantDatabase::class.java, "click_merchant_database").build()

}
