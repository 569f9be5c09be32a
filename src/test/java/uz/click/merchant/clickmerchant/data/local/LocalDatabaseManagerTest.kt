/*
 * Checks LocalDatabaseManagerImpl against the database that DatabaseModule.provideDatabase builds
 * for the Robolectric application. setUp makes a new database and manager before each test, and
 * tearDown closes the database afterwards. Each test writes through the manager and then reads
 * back through it. Every write and every blocking read runs inside onIo, so Room sees these calls
 * on an io thread and not on the test thread.
 */
package uz.click.merchant.clickmerchant.data.local

import android.app.Application
import androidx.room.EmptyResultSetException
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uz.click.merchant.clickmerchant.config.di.DatabaseModule
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.entity.UserRole

/** The local database as the app builds it (DatabaseModule → Room → MerchantDatabase_Impl). */
@RunWith(RobolectricTestRunner::class)
class LocalDatabaseManagerTest {

    /**
     * Reassigned in setUp before each test and closed in tearDown after it, so no test uses a
     * closed instance.
     */
    private lateinit var database: MerchantDatabase
    private lateinit var manager: LocalDatabaseManager

    /** Room refuses the main thread; the app runs these calls on the io scheduler too. */
    private fun <T : Any> onIo(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Builds the name, code and secret key from id, so service(8, 2) gives "Service 8" with
     * secretKey "key8"; the merchantId argument is passed through unchanged.
     */
    private fun service(id: Int, merchantId: Int) =
            Service(id, "b$id", merchantId, "Service $id", "S$id", 1, 1000.0, 500000.0, secretKey = "key$id")

    @Before
    fun setUp() {
        database = DatabaseModule().provideDatabase(RuntimeEnvironment.getApplication() as Application)
        manager = LocalDatabaseManagerImpl(database)
    }

    @After
    fun tearDown() = database.close()

    @Test
    fun roleIsStoredWithItsPermissions() {
        // The permission list is stored as [1, 2, 9], and the same list must come back in the same
        // order, together with 42 and 1 as userId and roleId.
        onIo { manager.insertRole(UserRole(0, "Admin", 1, 42, listOf(1, 2, 9))) }
        val role = onIo { manager.getRole().blockingGet() }
        assertEquals(listOf(1, 2, 9), role.permissions)
        assertEquals(42, role.userId)
        assertEquals(1, role.roleId)
    }

    @Test
    fun serviceIsFoundById() {
        // Both services go in one list; looking up id 8 has to pick the second one and return its
        // merchantId 2 and key "key8".
        onIo { manager.updateServices(listOf(service(7, 1), service(8, 2))) }
        val found = onIo { manager.getServiceById(8).blockingGet() }
        assertEquals("Service 8", found.serviceName)
        assertEquals(2, found.merchantId)
        assertEquals("key8", found.secretKey)
    }

    @Test
    fun merchantsAreReplacedOnConflict() {
        // Both writes use merchant id 3. The single element read back is the second version, so
        // the conflict replaced the first row and neither kept it nor added a second row.
        onIo { manager.updateMerchants(listOf(Merchant(3, "Old"))) }
        onIo { manager.updateMerchants(listOf(Merchant(3, "New", 10.0))) }
        val merchants = onIo { manager.getMerchants().blockingFirst() }
        assertEquals(listOf(Merchant(3, "New", 10.0)), merchants)
    }

    @Test
    fun clearAllTablesEmptiesTheDatabase() {
        onIo {
            manager.insertRole(UserRole(0, "Cashier", 3, 5, listOf(1)))
            manager.updateServices(listOf(service(7, 1)))
            manager.updateMerchants(listOf(Merchant(1, "M")))
            manager.clearAllTables()
        }
        assertTrue(onIo { manager.getMerchants().blockingFirst() }.isEmpty())
        assertTrue(onIo { manager.getServices().blockingFirst() }.isEmpty())
        // getRole on an emptied table fails and emits nothing. Mapping a result to "found" and an
        // error to its class name gives one string that tells the two cases apart.
        val error = onIo { manager.getRole().map { "found" }.onErrorReturn { it.javaClass.simpleName }.blockingGet() }
        assertEquals(EmptyResultSetException::class.java.simpleName, error)
    }
}
