/*
 * Implements the local storage contract by forwarding each call to one of three DAOs taken from
 * the injected MerchantDatabase. It adds no caching, mapping or threading of its own. Write
 * methods return nothing and run on the caller's thread.
 */
package uz.click.merchant.clickmerchant.data.local

import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Inject
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.entity.UserRole

/**
 * database is a public var, so it can be replaced after injection, and every method reads it at
 * call time.
 */
class LocalDatabaseManagerImpl @Inject constructor(
    var database: MerchantDatabase
) : LocalDatabaseManager {

    /**
     * Despite its name, this performs an insert. How rows already stored under the same key are
     * handled is decided by the DAO's insert.
     */
    override fun updateServices(list: List<Service>) {
        database.serviceDao().insertServices(list)
    }

    override fun insertRole(role: UserRole) {
        database.userRoleDao().insertUserRole(role)
    }

    override fun getRole(): Single<UserRole> {
        return database.userRoleDao().getRole()
    }

    override fun getServices(): Flowable<List<Service>> {
        return database.serviceDao().getServices()
    }

    override fun getServiceById(id: Int): Single<Service> {
        return database.serviceDao().getServiceById(id)
    }

    override fun getServiceByMerchantId(id: Int): Single<List<Service>> {
        return database.serviceDao().getServiceByMerchantId(id)
    }

    /**
     * Like updateServices, this delegates to an insert, so any conflict handling lives in the
     * merchant DAO.
     */
    override fun updateMerchants(list: List<Merchant>) {
        database.merchantDao().insertMerchants(list)
    }

    override fun getMerchants(): Flowable<List<Merchant>> {
        return database.merchantDao().getMerchants()
    }

    override fun getMerchantById(id: Int): Single<Merchant> {
        return database.merchantDao().getMerchantById(id)
    }

    /**
     * Room's clearAllTables deletes the rows of every table in this database, including the stored
     * role, and refuses to run on the main thread.
     */
    override fun clearAllTables() {
        database.clearAllTables()
    }
}
