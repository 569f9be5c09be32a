/*
 * Robolectric tests of the main screen after sign-in: which root screen and drawer each role gets,
 * the log-out confirmation, the way back to login after a lost session, opening place-invoice
 * after loading ended while the screen was stopped, the support dialer, and the role permission
 * checks. Each screen test signs in through StandIn and polls with StandIn.idleUntil until the
 * asynchronous step it needs has shown. It then drives views directly and asserts on fragments,
 * dialogs and started intents. The last test calls the UserRole extension functions with no screen
 * at all.
 */
package uz.click.merchant.clickmerchant.views.main

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.StandIn
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.data.entity.canCancelPayment
import uz.click.merchant.clickmerchant.data.entity.hasPermissionForOpenUserScreen
import uz.click.merchant.clickmerchant.data.entity.hasPermissionForSeeServices
import uz.click.merchant.clickmerchant.views.login.AppScreens
import uz.click.merchant.clickmerchant.views.login.LoginActivity
import uz.click.merchant.clickmerchant.views.main.services.ServiceListFragment

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Test
    fun eachRoleLandsOnItsScreenWithItsDrawer() {
        // Each Triple holds the login, the MERCHANT_ID argument expected on the root
        // ServiceListFragment, and whether the drawer shows the users item. The manager expects -2
        // and a visible item, the cashier -1 and a hidden one.
        for ((user, merchantArg, seesUsers) in listOf(Triple("manager", -2, true), Triple("cashier", -1, false))) {
            val main = StandIn.signIn(user, "${user}123")
            // signIn can return before the root fragment is attached, so the loop waits for a
            // ServiceListFragment before it reads that fragment's arguments.
            StandIn.idleUntil { main.supportFragmentManager.findFragmentById(R.id.flContainer) is ServiceListFragment }
            val root = main.supportFragmentManager.findFragmentById(R.id.flContainer)!!
            assertEquals(merchantArg, root.arguments!!.getInt(MainScreenActivity.MERCHANT_ID))
            val nav = main.findViewById<NavigationView>(R.id.navView)
            assertEquals(seesUsers, nav.menu.findItem(R.id.nav_users).isVisible)
            // The expected header name depends only on which of the two logins is signed in.
            val name = if (user == "manager") "Bekzod Tursunov" else "Dilnoza Rahimova"
            assertEquals(name, nav.getHeaderView(0).findViewById<TextView>(R.id.tvHeader).text.toString())
        }
    }

    @Test
    fun logOutAsksFirstAndClearsTheTask() {
        val main = StandIn.signIn("cashier", "cashier123")
        val nav = main.findViewById<NavigationView>(R.id.navView)
        AppScreens.drawer(main, R.id.nav_exit)
        // Tapping exit marks it as checked in the drawer before the confirmation is answered.
        assertEquals(R.id.nav_exit, nav.checkedItem!!.itemId)
        // Declining keeps the activity running and moves the check back to home, so the drawer
        // does not stay on exit.
        AppScreens.press(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(main.isFinishing)
        assertEquals(R.id.nav_home, nav.checkedItem!!.itemId)

        AppScreens.drawer(main, R.id.nav_exit)
        AppScreens.press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(main.isFinishing)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // The flags are compared exactly, so any extra flag fails the test; NEW_TASK with
        // CLEAR_TASK leaves no signed-in screen to go back to.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
    }

    @Test
    fun anExpiredSessionLeadsBackToTheLoginScreen() {
        val main = StandIn.signIn("manager", "manager123")
        // Waits for the first load to finish, so the refresh below is a separate request made with
        // the replaced key.
        StandIn.idleUntil { (main.findViewById<RecyclerView>(R.id.rvServiceList)?.adapter?.itemCount ?: 0) > 0 }
        // The server forgets the session: the app's key no longer names one.
        main.getSharedPreferences("clickmerchant", Context.MODE_PRIVATE).edit().putString("SESSION_KEY", "gone").commit()
        // The refresh sends the key "gone", which names no session, and the reply brings the
        // session_error dialog.
        shadowOf(main).clickMenuItem(R.id.action_refresh)
        StandIn.idleUntil { AppScreens.dialogText() == main.getString(R.string.session_error) }
        // The dialog cannot be cancelled, so its positive button is the only way out; pressing it
        // finishes the screen, and StandIn.next expects the login screen next.
        assertFalse(shadowOf(AppScreens.dialog()).isCancelable)
        AppScreens.press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(main.isFinishing)
        StandIn.next(main, LoginActivity::class.java)
    }

    @Test
    fun loadingThatEndsWhileTheScreenIsStoppedStillLetsPlaceInvoiceOpen() {
        // The sign-in is done step by step so the test holds the ActivityController and can move
        // the main screen through pause, stop, restart and resume.
        val login = StandIn.launch()
        StandIn.submit(login, "cashier", "cashier123")
        StandIn.idleUntil { login.isFinishing }
        // The intent the login screen started is replayed into a controller; setup() takes the
        // activity to resumed.
        val screen = Robolectric.buildActivity(MainScreenActivity::class.java, shadowOf(login).nextStartedActivity).setup()
        val main = screen.get()
        StandIn.idleUntil { (main.supportFragmentManager.findFragmentById(R.id.flContainer) as? ServiceListFragment)?.view != null }
        // The screen is stopped as soon as the root view exists, so the service list finishes
        // loading while it is stopped; the next wait confirms that the adapter filled in that
        // state.
        screen.pause().stop()
        StandIn.idleUntil { (main.findViewById<RecyclerView>(R.id.rvServiceList)?.adapter?.itemCount ?: 0) > 0 }
        screen.restart().resume()
        // After resume the button must still open the dialog tagged "Invoice", which needs the
        // data that arrived while the screen was stopped.
        main.findViewById<View>(R.id.llPlaceInvoice).performClick()
        StandIn.idleUntil { main.supportFragmentManager.findFragmentByTag("Invoice") != null }
    }

    @Test
    fun callSupportOpensTheDialer() {
        val main = StandIn.signIn("cashier", "cashier123")
        main.findViewById<TextView>(R.id.tvPhone).performClick()
        // Only the action is checked, not the number dialled.
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun permissionsDecideTheUsersScreenCancellingAndMerchantFilter() {
        // Builds a UserRole whose last argument is the list of permission items; only that list
        // varies between cases.
        fun role(vararg items: Int) = UserRole(0, "r", 1, 1, items.toList())
        // Any one of 2, 5 or 8 opens the users screen, while a role with 1, 3 and 9 is refused.
        for (item in listOf(2, 5, 8)) assertTrue(role(item).hasPermissionForOpenUserScreen())
        assertFalse(role(1, 3, 9).hasPermissionForOpenUserScreen())
        assertTrue(role(1).canCancelPayment())
        assertFalse(role(3).canCancelPayment())
        // canCancelPayment is called on a null role and returns false instead of throwing.
        assertFalse((null as UserRole?).canCancelPayment())
        // Seeing services needs item 9; item 2 alone is refused.
        assertTrue(role(9).hasPermissionForSeeServices())
        assertFalse(role(2).hasPermissionForSeeServices())
    }
}
