/*
 * Declares the app's local storage contract. Services, merchants and the user's role are written
 * by plain calls and read back as Rx streams, and one call wipes everything.
 */
package uz.click.merchant.clickmerchant.data.local

import io.reactivex.Flowable
import io.reactivex.Single
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.entity.UserRole

interface LocalDatabaseManager {

    fun updateServices(list: List<Service>)

    fun insertRole(role: UserRole)

    fun getRole(): Single<UserRole>

    /**
     * Unlike the Single getters, a Flowable can emit more than once, so subscribers may receive
     * later versions of the list.
     */
    fun getServices(): Flowable<List<Service>>

    fun getServiceById(id: Int): Single<Service>

    fun getServiceByMerchantId(id: Int): Single<List<Service>>

    fun updateMerchants(list: List<Merchant>)

    fun getMerchants(): Flowable<List<Merchant>>

    fun getMerchantById(id: Int): Single<Merchant>

    fun clearAllTables()
}
