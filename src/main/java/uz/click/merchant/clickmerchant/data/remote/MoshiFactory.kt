/*
 * Builds the Moshi instance. EnumsAdapter is added before KotlinJsonAdapterFactory, so Moshi
 * checks it first for the types it handles.
 */
package uz.click.merchant.clickmerchant.data.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import uz.click.merchant.clickmerchant.data.adapter.EnumsAdapter

internal object MoshiFactory {
    fun create(): Moshi {
        return Moshi
            .Builder()
            .add(EnumsAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()
    }
}
