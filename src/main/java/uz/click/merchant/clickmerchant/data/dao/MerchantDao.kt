/*
 * Room access to the merchants table; the full-list query is a Flowable that re-emits whenever the
 * table changes, while the id lookup emits once.
 */
package uz.click.merchant.clickmerchant.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable
import io.reactivex.Single
import uz.click.merchant.clickmerchant.data.entity.Merchant

@Dao
abstract class MerchantDao {
    @Query("DELETE FROM merchants")
    abstract fun clearTable()

    /**
     * REPLACE overwrites rows whose primary key already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertMerchants(list: List<Merchant>)

    @Query("SELECT * FROM merchants")
    abstract fun getMerchants(): Flowable<List<Merchant>>

    /**
     * Emits an error rather than a value when no merchant has that id.
     */
    @Query("SELECT * FROM merchants WHERE id=:id")
    abstract fun getMerchantById(id: Int): Single<Merchant>
}
