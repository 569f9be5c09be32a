/*
 * Room access to the UserRole table; roles can be inserted one at a time or in bulk, and a key
 * conflict replaces the stored row.
 */
package uz.click.merchant.clickmerchant.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import uz.click.merchant.clickmerchant.data.entity.UserRole

@Dao
abstract class UserRoleDao{
    @Query("DELETE FROM UserRole")
    abstract fun clearTable()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUserRole(role:UserRole)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUserRoles(list: List<UserRole>)

    /**
     * Single yields one row even if the table holds several, with no ORDER BY to fix which one; an
     * empty table gives an error.
     */
    @Query("SElECT * FROM UserRole")
    abstract fun getRole(): Single<UserRole>
}
