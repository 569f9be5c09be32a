/*
 * Drives the users screens under Robolectric. Each test signs in through StandIn and opens users
 * from the navigation drawer. It then reads per-role counts from merchant rows, opens one
 * merchant's user list and works its add, edit, role and delete dialogs, waiting with
 * StandIn.idleUntil after each step that loads asynchronously. Helpers find fragments by container
 * id or tag and rows by their shown text, so a missing view fails the test through
 * NoSuchElementException or a null `!!`. Some tests swap dialog listeners or set presenter fields
 * by reflection to see what would be sent, and the last builds UserListPresenter over fakes whose
 * every API call fails.
 */
package uz.click.merchant.clickmerchant.views.main.users

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uz.click.merchant.clickmerchant.App
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.StandIn
import uz.click.merchant.clickmerchant.fake
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.exception.UnknownException
import uz.click.merchant.clickmerchant.views.login.AppScreens
import uz.click.merchant.clickmerchant.views.main.MainScreenActivity
import uz.click.merchant.clickmerchant.views.main.users.userlist.UserListContract
import uz.click.merchant.clickmerchant.views.main.users.userlist.UserListFragment
import uz.click.merchant.clickmerchant.views.main.users.userlist.UserListPresenter
import uz.click.merchant.clickmerchant.views.main.users.userlist.dialog.AddUserDialog
import uz.click.merchant.clickmerchant.views.main.users.userlist.dialog.AddUserListener
import uz.click.merchant.clickmerchant.views.main.users.userlist.dialog.EditRoleDialog
import uz.click.merchant.clickmerchant.views.main.users.userlist.dialog.OnRoleChangedListener

/** The users screens, from the drawer of a signed-in user, against the in-process stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class UsersTest {

    /**
     * Set by openUsers and read by every helper, so each test calls openUsers before anything
     * else.
     */
    private lateinit var main: MainScreenActivity

    @Before fun realSpinners() { System.setProperty("robolectric.useRealSpinnerSelection", "true") }

    @After fun shadowSpinners() { System.clearProperty("robolectric.useRealSpinnerSelection") }

    private fun openUsers(login: String, pass: String): UsersFragment {
        main = StandIn.signIn(login, pass)
        // The root screen stores the merchants that the users screens look up.
        StandIn.idleUntil { main.supportFragmentManager.findFragmentById(R.id.flContainer)?.view?.findViewById<RecyclerView>(R.id.rvServiceList)?.adapter?.itemCount ?: 0 > 0 }
        val menu = main.findViewById<NavigationView>(R.id.navView).menu
        // The drawer entry must be visible for this user before it is fired.
        assertTrue(menu.findItem(R.id.nav_users).isVisible)
        menu.performIdentifierAction(R.id.nav_users, 0)
        StandIn.idleUntil { users()?.view?.findViewById<RecyclerView>(R.id.rvUsers)?.adapter?.itemCount ?: 0 > 0 }
        return users()!!
    }

    /**
     * Null while another screen fills the menu container.
     */
    private fun users() = main.supportFragmentManager.findFragmentById(R.id.flMenuItemsContainer) as? UsersFragment

    /**
     * Only positions with a bound view holder yield a row and the rest are dropped, which is why
     * the class asks for a 2000dp-tall screen.
     */
    private fun rows(rv: RecyclerView) = (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun merchantRow(name: String, total: Int? = null): View {
        // When total is given, also waits for that count, so callers can wait out the reload after
        // an add or a delete.
        StandIn.idleUntil { rows(users()!!.requireView().findViewById(R.id.rvUsers)).any { it.text(R.id.tvMerchantName) == name && (total == null || it.text(R.id.tvTotalCount) == "$total") } }
        return rows(users()!!.requireView().findViewById(R.id.rvUsers)).first { it.text(R.id.tvMerchantName) == name }
    }

    /** Counts as shown: total, super admin, admin, cashier, super cashier. */
    private fun View.counts() = listOf(R.id.tvTotalCount, R.id.tvSuperAdminCount, R.id.tvAdminCount, R.id.tvCashierCount, R.id.tvSuperCashierCount).map { text(it).toInt() }

    private fun openMerchant(name: String): UserListFragment {
        merchantRow(name).performClick()
        StandIn.idleUntil { userList()?.view?.findViewById<RecyclerView>(R.id.rvUsersList)?.adapter?.itemCount ?: 0 > 0 }
        // The add and role dialogs get the merchants and services that the list reads from the local database.
        StandIn.idleUntil { listOf("merchantList", "serviceList").all { (UserListPresenter::class.java.getDeclaredField(it).apply { isAccessible = true }.get(userList()!!.presenter) as List<*>).isNotEmpty() } }
        return userList()!!
    }

    /**
     * The user list lives in the users fragment's own child container, so the activity's fragment
     * manager does not hold it.
     */
    private fun userList() = users()?.childFragmentManager?.findFragmentById(R.id.flChildContainer) as? UserListFragment

    private fun userRows() = rows(userList()!!.requireView().findViewById(R.id.rvUsersList))

    private fun userRow(name: String): View {
        StandIn.idleUntil { userRows().any { it.text(R.id.tvUserName) == name } }
        return userRows().first { it.text(R.id.tvUserName) == name }
    }

    /** The dialog shown under [tag], once its view is up (a dismissed one may linger briefly). */
    private fun <T : DialogFragment> dialog(tag: String): T {
        // A fragment found by tag may still be closing, so only one whose dialog is showing and
        // whose view exists counts.
        fun shown() = (userList()!!.childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.takeIf { it.dialog?.isShowing == true && it.view != null }
        StandIn.idleUntil { shown() != null }
        @Suppress("UNCHECKED_CAST")
        return shown() as T
    }

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Waits until the spinner shows a selection and lists the item, selects the first matching
     * position, then waits until that selection takes hold.
     */
    private fun Spinner.choose(item: String) {
        StandIn.idleUntil { selectedView != null && (0 until adapter.count).any { adapter.getItem(it) == item } }
        setSelection((0 until adapter.count).first { adapter.getItem(it) == item })
        StandIn.idleUntil { selectedItem == item }
    }

    /** Fills AddUserDialog and confirms; service is a name from the merchant's own services. */
    private fun addUser(name: String, phone: String, login: String, pass: String, confirm: String, role: String, service: String?, listener: AddUserListener? = null): View {
        userList()!!.requireView().findViewById<View>(R.id.llAddUser).performClick()
        val d = dialog<AddUserDialog>("AddUser")
        listener?.let { d.setListener(it) }
        val v = d.requireView()
        v.type(R.id.etUsername, name)
        v.type(R.id.etPhoneNumber, phone)
        v.type(R.id.etLogin, login)
        v.type(R.id.etPassword, pass)
        v.type(R.id.etConfirmPassword, confirm)
        v.findViewById<Spinner>(R.id.spRole).choose(role)
        if (service != null) v.findViewById<Spinner>(R.id.spService).choose(service)
        v.findViewById<Button>(R.id.btnConfirm).performClick()
        return v
    }

    /** Opens EditRoleDialog on a user's row, chooses the role (and service) and confirms. */
    private fun changeRole(name: String, role: String, service: String?, listener: OnRoleChangedListener? = null): View {
        userRow(name).findViewById<View>(R.id.llEditRole).performClick()
        val d = dialog<EditRoleDialog>("RoleEdit")
        listener?.let { d.setListener(it) }
        val v = d.requireView()
        v.findViewById<Spinner>(R.id.spRole).choose(role)
        if (service != null) v.findViewById<Spinner>(R.id.spService).choose(service)
        v.findViewById<Button>(R.id.btnConfirm).performClick()
        return v
    }

    /**
     * edits maps field ids to new text, and only the named fields are typed into before
     * confirming.
     */
    private fun editUser(name: String, edits: Map<Int, String>): View {
        userRow(name).findViewById<View>(R.id.llEditUser).performClick()
        val v = dialog<DialogFragment>("UserEdit").requireView()
        edits.forEach { (id, text) -> v.type(id, text) }
        v.findViewById<Button>(R.id.btnConfirm).performClick()
        return v
    }

    @Test
    fun merchantsShowTheirUsersCountedPerRole() {
        openUsers("admin", "admin123")
        // Counts read total, super admin, admin, cashier, super cashier, so a total of 3 here is
        // one super admin, one admin and one super cashier.
        assertEquals(listOf(3, 1, 1, 0, 1), merchantRow("Northwind Books").counts())
        assertEquals(listOf(1, 1, 0, 0, 0), merchantRow("Blue Lake Cafe").counts())
        // A merchant whose total is 1 labels the count with R.string.user.
        assertEquals(main.getString(R.string.user), merchantRow("Blue Lake Cafe").text(R.id.tvUser))
    }

    @Test
    fun aMerchantsUsersWithTheirActionsAndBackOut() {
        openUsers("admin", "admin123")
        val list = openMerchant("Northwind Books")
        // The list header repeats the counts of the merchant row that opened it.
        assertEquals(listOf(3, 1, 1, 0, 1), list.requireView().counts())
        val books = userRow("Farhod Aliyev")
        assertEquals(listOf("+998907778899", "Administrator"), listOf(books.text(R.id.tvUserPhone), books.text(R.id.tvUserRole)))
        // This row offers both delete and role change to the admin.
        assertEquals(View.VISIBLE, books.findViewById<View>(R.id.llDelete).visibility)
        assertEquals(View.VISIBLE, books.findViewById<View>(R.id.llEditRole).visibility)
        val self = userRow("Aziza Karimova")
        // This second row hides both actions.
        assertEquals(View.GONE, self.findViewById<View>(R.id.llDelete).visibility)
        assertEquals(View.GONE, self.findViewById<View>(R.id.llEditRole).visibility)

        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        StandIn.idleUntil { userList() == null }
        assertTrue(users()!!.isVisible)
    }

    @Test
    fun viewersOtherThanRole1SeeNoRole1UsersAndDeleteNobodyWithoutPermission8() {
        openUsers("manager", "manager123")
        openMerchant("Sunrise Bakery")
        val cashier = userRow("Dilnoza Rahimova")
        // Seen by the manager, the list leaves out a row that the admin's list shows.
        assertFalse(userRows().any { it.text(R.id.tvUserName) == "Aziza Karimova" })
        assertEquals(View.VISIBLE, cashier.findViewById<View>(R.id.llEditRole).visibility)
        // The cashier row offers a role change but no deletion for this viewer.
        assertEquals(View.GONE, cashier.findViewById<View>(R.id.llDelete).visibility)
        assertEquals(View.GONE, userRow("Bekzod Tursunov").findViewById<View>(R.id.llEditRole).visibility)
    }

    @Test
    fun addUserJoinsTheListAndTheCounts() {
        openUsers("admin", "admin123")
        val before = merchantRow("Sunrise Bakery").counts()
        val list = openMerchant("Sunrise Bakery")
        addUser("Nodira Yusupova", "998901000011", "nodira", "pw-1111", "pw-1111", "Cashier", "Bakery delivery")
        val row = userRow("Nodira Yusupova")
        assertEquals(listOf("+998901000011", "Cashier"), listOf(row.text(R.id.tvUserPhone), row.text(R.id.tvUserRole)))
        // Adding a cashier raises the total (index 0) and the cashier count (index 3) by one each.
        val after = before.toMutableList().apply { this[0]++; this[3]++ }
        assertEquals(after, list.requireView().counts())
        // The merchant row is awaited at the new total because it refreshes after the list.
        assertEquals(after, merchantRow("Sunrise Bakery", after[0]).counts())
    }

    @Test
    fun addUserShowsFieldErrorsAndTheServersRefusal() {
        openUsers("admin", "admin123")
        openMerchant("Sunrise Bakery")
        // The name is empty and the login is taken; the name error shows first.
        val v = addUser("", "998901000061", "manager", "pw-6161", "pw-6161", "Administrator", null)
        assertEquals(main.getString(R.string.enter_name), v.findViewById<EditText>(R.id.etUsername).error.toString())
        v.type(R.id.etUsername, "Lola Hamidova")
        v.type(R.id.etConfirmPassword, "pw-6162")
        v.findViewById<Button>(R.id.btnConfirm).performClick()
        // A mismatched confirmation puts its error on the password field, not on the confirmation.
        assertEquals(main.getString(R.string.pass_not_match), v.findViewById<EditText>(R.id.etPassword).error.toString())
        v.type(R.id.etConfirmPassword, "pw-6161")
        v.findViewById<Button>(R.id.btnConfirm).performClick()
        StandIn.idleUntil { v.findViewById<View>(R.id.tvErrorMsg).visibility == View.VISIBLE }
        // Once the fields pass, the server's refusal shows in the dialog and confirm is enabled
        // again for another try.
        assertEquals("Login manager is already taken", v.text(R.id.tvErrorMsg))
        assertTrue(v.findViewById<Button>(R.id.btnConfirm).isEnabled)
    }

    @Test
    fun editUserSavesNameLoginPasswordThenPhone() {
        openUsers("admin", "admin123")
        openMerchant("Sunrise Bakery")
        addUser("Rustam Ergashev", "998901000021", "rustam", "pw-2121", "pw-2121", "Administrator", null)
        editUser("Rustam Ergashev", mapOf(R.id.etUsername to "Rustam Ergash", R.id.etLogin to "rustam2",
            R.id.etPhoneNumber to "998901000022", R.id.etPassword to "pw-2222", R.id.etConfirmPassword to "pw-2222"))
        // The new phone shows with a leading +.
        assertEquals("+998901000022", userRow("Rustam Ergash").text(R.id.tvUserPhone))
        // Signing in with the new login and password shows the server saved both.
        StandIn.signIn("rustam2", "pw-2222")
    }

    @Test
    fun editStopsOnMismatchedPasswordsAndAnEmptyPasswordKeepsTheOldOne() {
        openUsers("admin", "admin123")
        openMerchant("Sunrise Bakery")
        addUser("Kamola Nazarova", "998901000031", "kamola", "pw-3131", "pw-3131", "Administrator", null)
        val v = editUser("Kamola Nazarova", mapOf(R.id.etUsername to "Kamola N", R.id.etPassword to "pw-1", R.id.etConfirmPassword to "pw-2"))
        assertEquals(main.getString(R.string.pass_not_match), v.findViewById<EditText>(R.id.etPassword).error.toString())
        // The mismatch keeps the dialog's form on screen, so the same view can be corrected and
        // confirmed again.
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.llContainer).visibility)
        listOf(R.id.etPassword, R.id.etConfirmPassword).forEach { v.type(it, "") }
        v.findViewById<Button>(R.id.btnConfirm).performClick()
        userRow("Kamola N")
        // Blank password fields still save the edit, and the earlier password keeps working, as
        // this sign-in shows.
        StandIn.signIn("kamola", "pw-3131")
    }

    @Test
    fun changeRoleSendsTheRoleAndTheMerchantsOwnService() {
        openUsers("admin", "admin123")
        val list = openMerchant("Sunrise Bakery")
        addUser("Sardor Qodirov", "998901000041", "sardor", "pw-4141", "pw-4141", "Cashier", "Bakery delivery")
        userRow("Sardor Qodirov")
        val before = list.requireView().counts()
        changeRole("Sardor Qodirov", "Administrator", null)
        StandIn.idleUntil { userRow("Sardor Qodirov").text(R.id.tvUserRole) == "Administrator" }
        // Cashier to Administrator moves one from the cashier count (index 3) to admin (index 2),
        // leaving the total unchanged.
        assertEquals(before.toMutableList().apply { this[2]++; this[3]-- }, list.requireView().counts())
        changeRole("Sardor Qodirov", "Cashier", "Bakery shop")
        StandIn.idleUntil { userRow("Sardor Qodirov").text(R.id.tvUserRole) == "Cashier" }
        // The dialog opens on the service the server now holds for the user.
        userRow("Sardor Qodirov").findViewById<View>(R.id.llEditRole).performClick()
        val spService = dialog<EditRoleDialog>("RoleEdit").requireView().findViewById<Spinner>(R.id.spService)
        StandIn.idleUntil { spService.selectedItem == "Bakery shop" }
    }

    @Test
    fun theServiceIsSentOnlyForRolesAbove2() {
        openUsers("admin", "admin123")
        openMerchant("Sunrise Bakery")
        val sent = mutableListOf<Int?>()
        val add = object : AddUserListener {
            override fun onAdd(login: String, merchantId: Int, pass: String, phoneNumber: String, roleId: Int, serviceId: Int?, userName: String) { sent += serviceId }
        }
        // An Administrator is added without a service, so the captured serviceId is null.
        addUser("A", "998901000071", "a71", "p", "p", "Administrator", null, add)
        // Closed so the next addUser opens a new AddUser dialog.
        userList()!!.childFragmentManager.findFragmentByTag("AddUser").let { (it as DialogFragment).dismiss() }
        // A Cashier sends the id of the chosen service, 2002.
        addUser("A", "998901000071", "a71", "p", "p", "Cashier", "Bakery delivery", add)
        userList()!!.childFragmentManager.findFragmentByTag("AddUser").let { (it as DialogFragment).dismiss() }
        // A role change to Administrator sends no service either.
        changeRole("Dilnoza Rahimova", "Administrator", null, object : OnRoleChangedListener {
            override fun onChangeConfirmed(userId: Int, roleId: Int, serviceId: Int?, position: Int) { sent += serviceId }
        })
        assertEquals(listOf(null, 2002, null), sent)
    }

    @Test
    fun deleteUserLeavesTheListAndTheCounts() {
        openUsers("admin", "admin123")
        val list = openMerchant("Sunrise Bakery")
        addUser("Jasur Mirzaev", "998901000051", "jasur", "pw-5151", "pw-5151", "Cashier", "Bakery shop")
        userRow("Jasur Mirzaev")
        val before = list.requireView().counts()
        userRow("Jasur Mirzaev").findViewById<View>(R.id.llDelete).performClick()
        // The confirmation opens under the tag Delete.
        dialog<DialogFragment>("Delete").requireView().findViewById<Button>(R.id.btnConfirm).performClick()
        StandIn.idleUntil { userRows().none { it.text(R.id.tvUserName) == "Jasur Mirzaev" } }
        // Deleting a cashier lowers the total and the cashier count by one each.
        val after = before.toMutableList().apply { this[0]--; this[3]-- }
        assertEquals(after, list.requireView().counts())
        assertEquals(after, merchantRow("Sunrise Bakery", after[0]).counts())
    }

    @Test
    fun aMerchantStillShownOpensAfterAReloadOffline() {
        openUsers("admin", "admin123")
        // With the network off, a refresh raises the no-network dialog, which is answered with the
        // negative button.
        AppScreens.online(false)
        shadowOf(main).clickMenuItem(R.id.action_refresh)
        assertEquals(main.getString(R.string.no_network_message), AppScreens.dialogText())
        AppScreens.press(DialogInterface.BUTTON_NEGATIVE)
        AppScreens.online(true)
        // The merchant row still on screen opens after the network returns, with its counts
        // intact.
        assertEquals(listOf(3, 1, 1, 0, 1), openMerchant("Northwind Books").requireView().counts())
    }

    @Test
    fun aRoleAbove2ForAMerchantWithoutServicesShowsTheNoServiceMessage() {
        openUsers("admin", "admin123")
        val list = openMerchant("Sunrise Bakery")
        // No services stored locally for the merchant, as for a merchant that has none.
        UserListPresenter::class.java.getDeclaredField("serviceList").apply { isAccessible = true }.set(list.presenter, ArrayList<Service>())
        val noService = main.getString(R.string.error_have_not_service)
        // Choosing Cashier with no service available shows R.string.error_have_not_service in the
        // add dialog, and the role dialog below shows the same.
        assertEquals(noService, addUser("Olim Sobirov", "998901000081", "olim", "pw-8181", "pw-8181", "Cashier", null).text(R.id.tvErrorMsg))
        userList()!!.childFragmentManager.findFragmentByTag("AddUser").let { (it as DialogFragment).dismiss() }
        assertEquals(noService, changeRole("Dilnoza Rahimova", "Cashier", null).text(R.id.tvErrorMsg))
    }

    @Test
    fun aFailureWithoutAMessageShowsTheGenericErrorInTheDialogs() {
        val shown = mutableListOf<Pair<String, List<Any?>>>()
        val view = fake<UserListContract.View> { name, args -> shown.add(name to args.toList()); null }
        // The session key is "key" and every other preference reads 0.
        val prefs = fake<PreferenceHelper> { name, _ -> if (name == "getSessionKey") "key" else 0 }
        // Every API call fails with an UnknownException built with a null argument.
        val api = fake<ApiManager> { _, _ -> Single.error<Any>(UnknownException(null)) }
        val presenter = UserListPresenter(view, prefs, fake<LocalDatabaseManager> { _, _ -> null }, api)
        // Five calls, each to a different server action, and each failure reports through its own
        // view method.
        presenter.addUser("olim", 1001, "pw-8181", "998901000081", 3, 2002, "Olim Sobirov")
        presenter.updateUserRole(3, 3, 2002, 0)
        presenter.editUser(0, 3, "Dilnoza Rahimova", "cashier", "998901000003", "998901000083", null)
        presenter.deleteUser(0, 3)
        presenter.placeInvoice(2001, "998901000081", "15000", "", "", 0, "")
        // Waits for all five reports, which arrive asynchronously.
        StandIn.idleUntil { shown.size == 5 }
        val note = listOf(App.getContext()!!.getString(R.string.error_msg))
        // Compared as sets, so arrival order does not matter; each report's only argument is the
        // generic R.string.error_msg text.
        assertEquals(setOf("addUserError", "setErrorRole", "setError", "setDeleteError", "invoicePlaceError").map { it to note }.toSet(), shown.toSet())
    }
}
