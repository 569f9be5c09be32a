/*
 * Robolectric tests of scan-to-pay from the main screen against the in-process server that StandIn
 * runs. They cover the full flow from service and amount through ScannerActivity to the updated
 * total for today, the camera refusal and the amount limits, the note shown for each payment
 * status and for a reused code, and the Auth header that AuthenticationInterceptor adds. Each test
 * signs in through signIn, which waits for the root list, then opens ClickPassScannerDialog under
 * the tag "Scanner" through openScanner and polls with StandIn.idleUntil for toasts and view
 * changes. One test puts its own handler on the server's HttpServer for the payment path and
 * removes it in a finally block, so later payments in that test reach the server's usual handling
 * again.
 */
package uz.click.merchant.clickmerchant.views.main.dialog

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.sun.net.httpserver.HttpServer
import me.dm7.barcodescanner.zxing.ZXingScannerView
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.MerchantServer
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.StandIn
import uz.click.merchant.clickmerchant.utils.Functions
import uz.click.merchant.clickmerchant.utils.net.AuthenticationInterceptor
import uz.click.merchant.clickmerchant.views.main.MainScreenActivity
import uz.click.merchant.clickmerchant.views.scanner.ScannerActivity
import java.security.MessageDigest

/** Scan-to-pay from the main screen's scanner button, against the in-process stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScanToPayTest {

    /**
     * Set by signIn; every helper reads it, so each test must call signIn first.
     */
    private lateinit var main: MainScreenActivity

    /**
     * Set before each test and cleared after it, so the property applies only while these tests
     * run.
     */
    @Before fun realSpinners() { System.setProperty("robolectric.useRealSpinnerSelection", "true") }

    @After fun shadowSpinners() { System.clearProperty("robolectric.useRealSpinnerSelection") }

    /** Signs in and waits until the root screen has loaded, which lets the scanner button work. */
    private fun signIn(login: String, pass: String) {
        main = StandIn.signIn(login, pass)
        // A missing adapter counts as 0, so the wait goes on until at least one service row
        // exists.
        StandIn.idleUntil { root()?.findViewById<RecyclerView>(R.id.rvServiceList)?.adapter?.itemCount ?: 0 > 0 }
    }

    private fun root() = main.supportFragmentManager.findFragmentById(R.id.flContainer)?.view

    /**
     * clearText removes the grouping spaces from the shown total so toLong can parse it.
     */
    private fun today() = Functions.clearText(root()!!.findViewById<TextView>(R.id.tvTodayPayments).text.toString()).toLong()

    /**
     * as? yields null when no dialog is under "Scanner" or when it holds another type; openScanner
     * and the tests use that null to see that the dialog has closed.
     */
    private fun scanner() = main.supportFragmentManager.findFragmentByTag("Scanner") as? ClickPassScannerDialog

    private fun openScanner(): View {
        // Waits for any earlier scanner dialog to go, so the later wait cannot be met by that old
        // instance.
        StandIn.idleUntil { scanner() == null }
        // The permission is granted before the click, so the button opens the dialog instead of
        // asking for the camera.
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        main.findViewById<View>(R.id.llScanner).performClick()
        StandIn.idleUntil { scanner()?.view != null }
        return scanner()!!.requireView()
    }

    private fun View.amount(text: String) = findViewById<EditText>(R.id.etAmount).setText(text)

    private fun View.canInvoice() = findViewById<Button>(R.id.btnInvoice).isEnabled

    /**
     * Only the latest toast is compared, so a toast with the same text left over from an earlier
     * step meets the wait at once.
     */
    private fun toast(text: String) = StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun scanToPayFromTheMainScreen() {
        signIn("admin", "admin123")
        val before = today()
        val v = openScanner()
        val spinner = v.findViewById<Spinner>(R.id.sprService)
        // Waits until the spinner shows a selection, which means its services have arrived, before
        // choosing one by name.
        StandIn.idleUntil { spinner.selectedView != null }
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == "Cafe hall" })
        v.amount("12345")
        // The button turns on only once the amount fits the chosen service's limits.
        StandIn.idleUntil { v.canInvoice() }
        v.findViewById<Button>(R.id.btnInvoice).performClick()

        // The dialog starts ScannerActivity for a result. Robolectric does not run that activity
        // by itself, so the test builds it from the same intent and later hands its result back to
        // main by hand.
        val started = shadowOf(main).nextStartedActivityForResult
        val scan = Robolectric.buildActivity(ScannerActivity::class.java, started.intent).setup().get()
        assertTrue(scan.findViewById<ViewGroup>(R.id.content_frame).getChildAt(0) is ZXingScannerView)
        // What ZXingScannerView hands over once it has decoded a code.
        scan.handleResult(Result("CP-48213-77801", null, null, BarcodeFormat.QR_CODE))
        // One decoded result is enough to finish the scanner.
        assertTrue(scan.isFinishing)
        // Delivering the result makes the dialog send the payment with the scanned code.
        shadowOf(main).receiveResult(started.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)

        toast(main.getString(R.string.payment_successful))
        assertNull(scanner())
        // On success the dialog closes and the total for today grows by exactly the amount paid:
        // before + 12345.
        StandIn.idleUntil { today() == before + 12345 }
    }

    @Test
    fun cameraRefusalLeadsToSettingsAndTheAmountMustFitTheService() {
        signIn("cashier", "cashier123")
        // With the camera denied, the click requests the permission under request code 402 instead
        // of opening the dialog.
        shadowOf(main.application).denyPermissions(Manifest.permission.CAMERA)
        main.findViewById<View>(R.id.llScanner).performClick()
        assertEquals(402, shadowOf(main).lastRequestedPermission.requestCode)
        // The denial is passed to onRequestPermissionsResult by hand, as a user's answer would be.
        main.onRequestPermissionsResult(402, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        val refusal = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.no_camera_permission), refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Earlier starts are cleared so the next started activity is the one from the refusal
        // dialog.
        shadowOf(main).clearNextStartedActivities()
        refusal.getButton(Dialog.BUTTON_NEGATIVE).performClick()
        StandIn.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).nextStartedActivity.action)

        // One service (1000 to 5000000): the chooser is hidden and that service applies.
        val v = openScanner()
        assertEquals(View.GONE, v.findViewById<View>(R.id.rlService).visibility)
        // With no amount entered, the button stays off.
        assertFalse(v.canInvoice())
        // Each amount is set in turn and the button read right after. 1000 and 5000000 are
        // inclusive bounds, 999 and 5000001 fall outside, and 10000000000, which is beyond Int
        // range, is refused too.
        val fits = listOf("999", "1000", "5000000", "5000001", "10000000000").map { v.amount(it); v.canInvoice() }
        assertEquals(listOf(false, true, true, false, false), fits)

        // No service: the reason shows and no amount enables the scan.
        ClickPassScannerDialog.newInstance(arrayListOf()).show(main.supportFragmentManager, "None")
        // The dialog is shown with an empty service list, under a tag of its own.
        StandIn.idleUntil { main.supportFragmentManager.findFragmentByTag("None")?.view != null }
        val none = main.supportFragmentManager.findFragmentByTag("None")!!.requireView()
        assertEquals(View.VISIBLE, none.findViewById<View>(R.id.tvError).visibility)
        assertEquals(main.getString(R.string.qr_code_error), none.findViewById<TextView>(R.id.tvError).text.toString())
        none.amount("1000")
        assertFalse(none.canInvoice())
    }

    @Test
    fun eachPaymentStatusGivesItsNoteAndHttpErrorsTheirErrorNote() {
        signIn("cashier", "cashier123")
        // Reflection reads the private field "http" of the server; the test depends on that
        // field's name and type.
        val http = MerchantServer::class.java.getDeclaredField("http").apply { isAccessible = true }.get(StandIn.server) as HttpServer
        // Each call opens a fresh scanner, enters 1000 and feeds a scan straight into
        // onActivityResult with request code 10 and result code 100, skipping ScannerActivity; the
        // code travels in the "click_pass" extra.
        fun pay(code: String): ClickPassScannerDialog {
            openScanner().amount("1000")
            return scanner()!!.also { it.onActivityResult(10, 100, Intent().putExtra("click_pass", code)) }
        }
        // A server that answers with a given payment status instead of the stand-in's "paid".
        var status = 0
        val path = "/v2/merchant/click_pass/payment"
        // HttpServer sends a request to the context with the longest matching path, so this
        // handler answers the payment path until it is removed.
        http.createContext(path) { ex ->
            val body = """{"error_code":0,"error_note":"Card declined","payment_id":1,"payment_status":$status}""".toByteArray()
            // status is read each time a request arrives, so the loop changes the reply by
            // assigning status before each payment.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        try {
            // Status 0 shows payment_created, 1 shows payment_processing, and -1 shows the
            // error_note from the reply.
            for ((s, note) in listOf(0 to main.getString(R.string.payment_created), 1 to main.getString(R.string.payment_processing), -1 to "Card declined")) {
                status = s
                var refreshed = false
                // The listener records a refresh request, and only status 0 should make one. Only
                // the negative status leaves the dialog open, so it is dismissed before the next
                // round.
                val dialog = pay("status$s").apply { setListener(ClickPassListener { refreshed = true }) }
                toast(note)
                assertEquals("status $s", s == 0, refreshed)
                assertEquals("status $s", s < 0, dialog.isAdded)
                dialog.takeIf { it.isAdded }?.dismiss()
            }
        } finally {
            // The context is removed even when an assertion fails, so the later payments reach the
            // server's own handling.
            http.removeContext(path)
        }
        // The same code is paid twice: the first payment succeeds, and the second brings the
        // server's reuse message while the dialog stays open.
        pay("CP-reused").also { toast(main.getString(R.string.payment_successful)) }
        val dialog = pay("CP-reused")
        toast("This code has already been used")
        assertTrue(dialog.isAdded)
        dialog.dismiss()
        // Closed while the payment is on its way: its result still shows.
        pay("CP-late").requireView().findViewById<View>(R.id.llCancel).performClick()
        toast(main.getString(R.string.payment_successful))
    }

    @Test
    fun authHeaderIsMerchantThenSha1OfTimeAndSecretThenTime() {
        // The header is captured by a second interceptor, which answers 204 itself, so no
        // connection is made.
        var auth = ""
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthenticationInterceptor(1001, "sb-shop-7f3a91c2"))
            .addInterceptor { chain ->
                auth = chain.request().header("Auth")!!
                // OkHttp needs a request, protocol, code and message to build a Response; the body
                // is empty with no media type.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("")
                    .body(ResponseBody.create(null, "")).build()
            }.build()
        client.newCall(Request.Builder().url("http://127.0.0.1/").build()).execute()
        // The header is merchant:digest:time, and destructuring throws if there are fewer than
        // three parts.
        val (merchant, digest, time) = auth.split(":")
        // The digest is recomputed from the header's own time, so the check does not depend on
        // when the request ran; each byte becomes two lowercase hex digits.
        val sha1 = MessageDigest.getInstance("SHA-1").digest((time + "sb-shop-7f3a91c2").toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(listOf("1001", sha1), listOf(merchant, digest))
        // The time must be Unix seconds within 60 s of now. Ten digits tells seconds apart from
        // milliseconds, which have 13.
        assertTrue(Math.abs(time.toLong() - System.currentTimeMillis() / 1000) < 60)
        assertEquals(10, time.length)
    }
}
