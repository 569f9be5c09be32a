/*
 * Room access to the services table, built like the merchant DAO: the full list is a Flowable that
 * re-emits on table changes, while the merchant and service id lookups each emit once.
 */
package uz.click.merchant.clickmerchant.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable
import io.reactivex.Single
import uz.click.merchant.clickmerchant.data.entity.Service

@Dao
abstract class ServiceDao {
    @Query("DELETE FROM services")
    abstract fun clearTable()

    /**
     * Rows whose primary key already exists are replaced, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertServices(list: List<Service>)

    @Query("SELECT * FROM services")
    abstract fun getServices(): Flowable<List<Service>>

    @Query("SELECT * FROM services WHERE merchant_id = :id")
    abstract fun getServiceByMerchantId(id: Int): Single<List<Service>>

    /**
     * Fails with an error if no row has that service_id.
     */
    @Query("SELECT * FROM services WHERE service_id = :id")
    abstract fun getServiceById(id: Int): Single<Service>
}
