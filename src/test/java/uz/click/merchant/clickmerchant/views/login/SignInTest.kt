/*
 * Tests the login screen through StandIn: field checks, server refusals, a user with no rights, a
 * server that stays silent or leaves out the rights rows, remember-me, and switching language.
 * AppScreens does what a user sees and does. It reads the latest dialog, presses alert buttons and
 * drawer rows, and idles the main looper after each press so posted listeners run; it also toggles
 * the network through the shadow ConnectivityManager. withServer points merchant.socketUrl at a
 * local java_websocket server for one test, then sets it back to StandIn.server.
 */
package uz.click.merchant.clickmerchant.views.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import java.net.InetSocketAddress
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uz.click.merchant.clickmerchant.App
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.StandIn
import uz.click.merchant.clickmerchant.data.local.Preferences
import uz.click.merchant.clickmerchant.views.main.home.HomeFragment

/** Dialogs and the network state, as the app's screens show and read them. */
object AppScreens {
    /**
     * Holds the network info captured by online(false) so online(true) can put back the same one;
     * it is null until online(false) has run.
     */
    private var network: NetworkInfo? = null

    /** The message of the dialog on show, or null. */
    fun dialogText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Presses a button of the alert on show; the alert runs its listener from the looper. */
    fun press(button: Int) {
        (dialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps a drawer item as a user does, in the drawer's list. */
    fun drawer(activity: Activity, itemId: Int) {
        val nav = activity.findViewById<NavigationView>(R.id.navView)
        val found = ArrayList<View>()
        // Finds the drawer row by its menu item's title text. single() throws if zero or several
        // views carry that text, and the click goes to the found view's parent, the row itself.
        nav.findViewsWithText(found, nav.menu.findItem(itemId).title, View.FIND_VIEWS_WITH_TEXT)
        (found.single().parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Takes the app off the network, or back on, as Functions.isConnectingToInternet sees it. */
    fun online(online: Boolean) {
        val cm = App.getContext()!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network is saved before it is cleared. If online(true) runs before any
        // online(false), it sets null, which leaves the app offline.
        if (!online) network = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(if (online) network else null)
    }
}

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun adminSignsInToTheDashboard() {
        val main = StandIn.signIn("admin", "admin123")
        StandIn.idleUntil { main.supportFragmentManager.findFragmentById(R.id.flContainer) is HomeFragment }
        assertEquals("Aziza Karimova", Preferences.getInstance().user!!.name)
        assertTrue(Preferences.getInstance().session.isNotEmpty())
    }

    @Test
    fun signInErrorsAreShownAndTheButtonComesBack() {
        val login = StandIn.launch()
        // Returns the TextInputLayout's error as a string, or null when it shows none.
        val error = { id: Int -> login.findViewById<TextInputLayout>(id).error?.toString() }
        val button = login.findViewById<Button>(R.id.btnSignIn)
        // A username of a single space counts as missing and flags tilLogin. The next submit has a
        // username but no password, so the error moves to tilPassword and tilLogin is cleared.
        StandIn.submit(login, " ", "admin123")
        assertEquals(login.getString(R.string.error_field_required), error(R.id.tilLogin))
        StandIn.submit(login, "admin", "")
        assertEquals(login.getString(R.string.error_field_required), error(R.id.tilPassword))
        assertEquals(null, error(R.id.tilLogin))

        // A wrong password shows the server's error_note in a dialog, and the button must be
        // enabled again so the user can retry.
        StandIn.submit(login, "admin", "wrong")
        StandIn.idleUntil { AppScreens.dialogText() == "Incorrect login or password" }
        assertTrue(button.isEnabled)
        AppScreens.dialog().dismiss()

        // A user with no rights rows: the stand-in's "books" with its permissions taken away.
        val state = field(StandIn.server, "state")
        // Reaches the StandIn server's private state by reflection and takes users entry 4, which
        // is books. Its permissions are emptied while holding state's monitor. The finally block
        // puts the old list back the same way, so later sign-ins see books unchanged.
        val books = (field(state, "users") as Map<*, *>)[4]!!
        val permissions = field(books, "permissions")
        synchronized(state) { set(books, "permissions", ArrayList<Int>()) }
        try {
            StandIn.submit(login, "books", "books123")
            StandIn.idleUntil { AppScreens.dialogText() == login.getString(R.string.auth_error) }
            assertTrue(button.isEnabled)
        } finally {
            synchronized(state) { set(books, "permissions", permissions) }
        }
        AppScreens.dialog().dismiss()

        // Offline, the check happens before anything is sent. The no-network dialog is already up
        // right after submit, with no idling, and the button stays enabled.
        AppScreens.online(false)
        StandIn.submit(login, "admin", "admin123")
        assertEquals(login.getString(R.string.no_network_message), AppScreens.dialogText())
        assertTrue(button.isEnabled)
        AppScreens.online(true)
    }

    /** Runs [block] with the app on a server that answers each request with [reply], or not at all. */
    private fun withServer(reply: String?, block: () -> Unit) {
        // Port 0 lets the system pick a free port. The latch holds the test until onStart has run,
        // so server.port is read only after the server has started.
        val started = java.util.concurrent.CountDownLatch(1)
        val server = object : WebSocketServer(InetSocketAddress("127.0.0.1", 0)) {
            override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {}
            override fun onClose(conn: WebSocket, code: Int, reason: String, remote: Boolean) {}
            // With a null reply the server answers nothing, so every request the app sends waits
            // until it times out.
            override fun onMessage(conn: WebSocket, message: String) { reply?.let { conn.send(it) } }
            override fun onError(conn: WebSocket?, ex: Exception) {}
            override fun onStart() = started.countDown()
        }
        StandIn.server
        server.start()
        started.await()
        // The app's socket URL is taken from this property for the duration of block. The finally
        // block sets it back to StandIn.server's URL and stops this server within 1000 ms, even if
        // block fails.
        System.setProperty("merchant.socketUrl", "ws://127.0.0.1:${server.port}")
        try {
            block()
        } finally {
            System.setProperty("merchant.socketUrl", StandIn.server.socketUrl())
            server.stop(1000)
        }
    }

    @Test
    fun noReplyWithinTheTimeoutSaysTheServerCannotBeReached() = withServer(null) {
        val login = StandIn.launch()
        StandIn.submit(login, "admin", "admin123")
        // With no reply the app's own timeout has to run out, so the wait here is raised to 30000
        // ms. It ends when the can_not_connecy dialog shows, and the button must be usable again.
        StandIn.idleUntil(30000) { AppScreens.dialogText() == login.getString(R.string.can_not_connecy) }
        assertTrue(login.findViewById<Button>(R.id.btnSignIn).isEnabled)
    }

    @Test
    fun aLoginReplyWithoutTheRightsRowsShowsAnErrorAndTheButtonComesBack() = withServer(
        """{"api_status":0,"api_status_message":"OK","method":"api.login","data":[[{"error":0,"error_note":"",""" +
            """"success":1,"result":"OK","result_message":"","name":"A","seskey":"k","access":1,"merchant_user_id":1}]]}"""
    ) {
        // The reply reports success and a session but has no rights rows. Sign-in must stop with
        // the button enabled, the progress view GONE and an error dialog showing.
        val login = StandIn.launch()
        StandIn.submit(login, "admin", "admin123")
        StandIn.idleUntil { login.findViewById<Button>(R.id.btnSignIn).isEnabled }
        assertEquals(View.GONE, login.findViewById<View>(R.id.progress).visibility)
        assertTrue(AppScreens.dialog().isShowing)
    }

    @Test
    fun rememberMeFillsTheFormAtTheNextLaunch() {
        // Runs with true first and then false on the same app. In the second round, unticking must
        // clear what the first round stored, so both fields and the stored user's password come
        // back empty.
        for (remember in listOf(true, false)) {
            val login = StandIn.launch()
            login.findViewById<CheckBox>(R.id.chbRememberMe).isChecked = remember
            StandIn.submit(login, "manager", "manager123")
            // A successful sign-in finishes LoginActivity; StandIn.launch then starts again from
            // the launcher to see what the form is prefilled with.
            StandIn.idleUntil { login.isFinishing }
            val next = StandIn.launch()
            assertEquals(if (remember) "manager" else "", next.findViewById<EditText>(R.id.etUsername).text.toString())
            assertEquals(if (remember) "manager123" else "", next.findViewById<EditText>(R.id.etPassword).text.toString())
            assertEquals(if (remember) "manager123" else "", Preferences.getInstance().user!!.password)
        }
    }

    @Test
    fun languageSwitchesReloadsAndHolds() {
        val login = StandIn.launch()
        // Choosing Uzbek finishes and reopens LoginActivity with Uzbek text. A later launch still
        // has rbUz checked, so the choice is kept, and choosing Russian switches back the same
        // way.
        login.findViewById<RadioButton>(R.id.rbUz).performClick()
        StandIn.idleUntil { login.isFinishing }
        val uz = StandIn.next(login, LoginActivity::class.java)
        assertEquals("Kirish", uz.findViewById<Button>(R.id.btnSignIn).text.toString())
        StandIn.submit(uz, "", "")
        assertEquals("Majburiy maydon", uz.findViewById<TextInputLayout>(R.id.tilLogin).error.toString())

        val again = StandIn.launch()
        assertTrue(again.findViewById<RadioButton>(R.id.rbUz).isChecked)
        assertEquals("Kirish", again.findViewById<Button>(R.id.btnSignIn).text.toString())
        again.findViewById<RadioButton>(R.id.rbRu).performClick()
        val ru = StandIn.next(again, LoginActivity::class.java)
        assertEquals("Войти", ru.findViewById<Button>(R.id.btnSignIn).text.toString())
        StandIn.submit(ru, "", "")
        assertEquals("Обязательное поле", ru.findViewById<TextInputLayout>(R.id.tilLogin).error.toString())
    }

    /**
     * getDeclaredField searches only owner's own class, so a field inherited from a superclass
     * throws NoSuchFieldException here.
     */
    private fun field(owner: Any, name: String): Any =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    private fun set(owner: Any, name: String, value: Any) =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
}
