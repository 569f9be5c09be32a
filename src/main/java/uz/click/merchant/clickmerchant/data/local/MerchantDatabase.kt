/*
 * An abstract Room database that exposes one DAO per stored entity kind. Room generates the
 * concrete subclass that supplies them.
 */
package uz.click.merchant.clickmerchant.data.local

import androidx.room.RoomDatabase
import uz.click.merchant.clickmerchant.data.dao.MerchantDao
import uz.click.merchant.clickmerchant.data.dao.ServiceDao
import uz.click.merchant.clickmerchant.data.dao.UserRoleDao

abstract class MerchantDatabase : RoomDatabase() {

    abstract fun userRoleDao(): UserRoleDao

    abstract fun serviceDao(): ServiceDao

    abstract fun merchantDao(): MerchantDao
}
