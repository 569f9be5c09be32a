/*
 * Robolectric tests of the invoices screen and of the place-invoice, cancel-invoice and QR code
 * dialogs, driven through the Jobs helpers. invoices opens the list from the drawer and waits for
 * items. rowOf finds an invoice's row by id, skipping items of itemType 1, and the list starts
 * with one of those. place fills the form, reads the new id from the result dialog and confirms
 * it. elsewhere opens a second session that places or cancels invoices on the server, so the
 * screen under test meets changes it did not make. The last two tests check the phone and amount
 * input helpers and InvoicesPresenter with fakes, with no screen.
 */
package uz.click.merchant.clickmerchant.views.main.invoices

import android.graphics.drawable.BitmapDrawable
import android.text.InputType
import android.view.View
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.*
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import io.reactivex.Single
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowDialog
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.StandIn.idleUntil
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.exception.UnknownException
import uz.click.merchant.clickmerchant.fake
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.utils.*
import uz.click.merchant.clickmerchant.views.main.*
import uz.click.merchant.clickmerchant.views.main.dialog.PlaceInvoiceDialog
import uz.click.merchant.clickmerchant.views.main.invoices.dialog.*
import uz.click.merchant.clickmerchant.views.main.users.UsersFragment
import uz.click.merchant.clickmerchant.views.main.users.userlist.UserListFragment

@RunWith(RobolectricTestRunner::class)
class InvoicesTest : Jobs() {

    private fun invoices(main: MainScreenActivity): InvoicesFragment {
        main.drawer(R.id.nav_invoice)
        // The wait ends only when the list has an item, so an account with no invoices would never
        // get past it.
        return main.menuScreen<InvoicesFragment>().also { f -> idleUntil { f.adapter.items.isNotEmpty() } }
    }

    /**
     * indexOfFirst gives -1 for an id that is not in the list, and row(-1) then waits for a holder
     * that never appears.
     */
    private fun InvoicesFragment.rowOf(id: Int) = v<RecyclerView>(R.id.rvInvoiceList)
            .row(adapter.items.indexOfFirst { it.itemType != 1 && it.id == id })

    /** Fills the place-invoice form and submits it. */
    private fun PlaceInvoiceDialog.submit(phone: String, amount: String, param: String) {
        v<EditText>(R.id.etPhone).setText(phone)
        v<EditText>(R.id.etAmount).setText(amount)
        v<EditText>(R.id.etParams).setText(param)
        // There is no wait after the click; callers read field errors or wait for the result
        // themselves.
        v<View>(R.id.btnInvoice).performClick()
    }

    /** Submits the form, waits for the result dialog and presses its OK; returns the placed invoice's id. */
    private fun PlaceInvoiceDialog.place(phone: String, amount: String, param: String): Int {
        submit(phone, amount, param)
        // Both must hold, the form gone and an AlertDialog showing the result, before the result
        // is read.
        idleUntil { view == null && ShadowDialog.getLatestDialog() is AlertDialog }
        val result = ShadowDialog.getLatestDialog() as AlertDialog
        // The id is the first run of digits in the message, for example "… 70123 …" gives 70123;
        // any earlier number in the message would be taken instead.
        val id = Regex("\\d+").find(result.findViewById<TextView>(android.R.id.message)!!.text)!!.value.toInt()
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return id
    }

    /** The manager places a waiting invoice from another device; returns its id. */
    private fun placed() = elsewhere("manager", "manager123", "place.invoice", JSONObject().put("service_Id", 2001).put("amount", 5000)
            .put("user_phone", "998901230000").put("cntrg_param_id", 1).put("cntrg_info_param2", "998901230000"), "seskey").getInt("invoice_id")

    @Test
    fun invoicesByDayWithTheirStatus() {
        val main = signedIn("admin", "admin123")
        val f = invoices(main)
        // The list begins with an item of itemType 1 ahead of the invoices.
        assertEquals(1, f.adapter.items[0].itemType)
        val row = f.rowOf(70001)
        // Amounts are grouped in threes with a space and end with the sum text: 40000 shows as "40
        // 000 " + sum.
        assertEquals("40 000 " + main.getString(R.string.sum), row.text(R.id.tvAmount))
        assertTrue(row.text(R.id.tvTime).matches(Regex("\\d\\d:\\d\\d")))
        assertEquals("998971230101", row.text(R.id.tvPhoneNumber))
        // Each listed id carries a different status, so one pass covers the text, colour and
        // cancel button of every state checked.
        for ((id, status) in listOf(70001 to R.string.waiting, 70002 to R.string.succesful, 70003 to R.string.canceled,
                70005 to R.string.deleted, 70006 to R.string.error)) {
            val r = f.rowOf(id)
            val colour = mapOf(R.string.waiting to R.drawable.bg_round_rect_orange, R.string.succesful to R.drawable.bg_round_rect_green)
            assertEquals(main.getString(status), r.text(R.id.tvStatus))
            // Drawables loaded from the same resource share a constantState, so comparing it
            // checks which resource the background came from.
            assertEquals(ContextCompat.getDrawable(main, colour[status] ?: R.drawable.bg_round_rect_red)!!.constantState,
                    r.findViewById<View>(R.id.llStatus).background.constantState)
            // Only a waiting invoice offers cancel.
            assertEquals(if (status == R.string.waiting) View.VISIBLE else View.GONE, r.findViewById<View>(R.id.llCancel).visibility)
        }
        // An empty list replaces the rows with the invoice_list_empty text.
        f.setInvoices(arrayListOf())
        assertEquals(main.getString(R.string.invoice_list_empty), f.text(R.id.tvEmptyList))
    }

    @Test
    fun cancelAWaitingInvoice() {
        // Both invoices are placed by another session before sign-in, so the first load includes
        // them as waiting.
        val a = placed()
        val b = placed()
        val main = signedIn("manager", "manager123")
        val f = invoices(main)
        // A tap while the list changes, before its next layout, finds no position and is ignored.
        f.rowOf(a).also { f.adapter.notifyDataSetChanged() }.findViewById<View>(R.id.llCancel).performClick()
        f.rowOf(a).findViewById<View>(R.id.llCancel).performClick()
        val d = shown<CancelInvoiceDialog>(main.supportFragmentManager, "INVOICE_CANCEL")
        d.v<View>(R.id.btnCancelInvoice).performClick()
        // After the cancel, the dialog closes and the item's success becomes -100, which shows as
        // canceled.
        idleUntil { d.view == null && f.adapter.items.any { it.id == a && it.success == -100 } }
        assertEquals(main.getString(R.string.canceled), f.rowOf(a).text(R.id.tvStatus))

        f.rowOf(b).findViewById<View>(R.id.llCancel).performClick()
        val refused = shown<CancelInvoiceDialog>(main.supportFragmentManager, "INVOICE_CANCEL")
        // Another session cancels b while the dialog is open, so the dialog's own request is
        // refused and the error shows inside the dialog, which stays open.
        elsewhere("manager", "manager123", "api.cancel.invoice", JSONObject().put("invoice_id", b))
        refused.v<View>(R.id.btnCancelInvoice).performClick()
        idleUntil { refused.v<View>(R.id.tvErrorMsg).visibility == View.VISIBLE }
        assertTrue(refused.text(R.id.tvErrorMsg).contains("not waiting"))
    }

    @Test
    fun placeAnInvoiceFromEachEntryPoint() {
        val main = signedIn("admin", "admin123")
        main.findViewById<View>(R.id.llPlaceInvoice).performClick()
        // From the main screen the dialog lives in the activity's manager; from the invoices
        // screen it lives in that fragment's child manager.
        val fromMain = shown<PlaceInvoiceDialog>(main.supportFragmentManager, "Invoice")
        val params = fromMain.v<EditText>(R.id.etParams)
        fromMain.v<Spinner>(R.id.sprService).pick("Bakery delivery")
        fromMain.v<Spinner>(R.id.sprParams).pick("Order number")
        // Choosing "Order number" changes the hint and makes the field numeric.
        idleUntil { params.hint == "e.g. 10452" }
        assertEquals(InputType.TYPE_CLASS_NUMBER, params.inputType)
        // The phone is typed with spaces, and its row later shows it as 998 plus nine digits: "90
        // 123 45 01" becomes "998901234501".
        val first = fromMain.place("90 123 45 01", "15000", "10452")

        val f = invoices(main)
        f.v<View>(R.id.llPlaceInvoice).performClick()
        val fromInvoices = shown<PlaceInvoiceDialog>(f.childFragmentManager, "Invoice")
        val paramsPicker = fromInvoices.v<Spinner>(R.id.sprParams)
        fromInvoices.v<Spinner>(R.id.sprService).pick("Bakery delivery")
        // "Bakery delivery" offers three parameter entries and selects the first; switching to
        // "Bakery shop" brings the 998 phone hint.
        idleUntil { paramsPicker.count == 3 && paramsPicker.selectedItemPosition == 0 }
        fromInvoices.v<Spinner>(R.id.sprService).pick("Bakery shop")
        idleUntil { fromInvoices.v<EditText>(R.id.etParams).hint == "998XXXXXXXXX" }
        val second = fromInvoices.place("901234502", "20000", "998901234502")
        // Both new invoices must appear in the list without any manual refresh.
        idleUntil { f.adapter.items.map { it.id }.containsAll(listOf(first, second)) }
        assertEquals("998901234501", f.rowOf(first).text(R.id.tvPhoneNumber))
        assertEquals("20 000 " + main.getString(R.string.sum), f.rowOf(second).text(R.id.tvAmount))

        main.drawer(R.id.nav_users)
        val users = main.menuScreen<UsersFragment>()
        val merchants = users.v<RecyclerView>(R.id.rvUsers)
        idleUntil { merchants.adapter!!.itemCount > 0 }
        // Tapping the first merchant shows its UserListFragment in the child container of the
        // users screen.
        merchants.row(0).performClick()
        idleUntil { (users.childFragmentManager.findFragmentById(R.id.flChildContainer) as? UserListFragment)?.view != null }
        val userList = users.childFragmentManager.findFragmentById(R.id.flChildContainer) as UserListFragment
        userList.v<View>(R.id.llPlaceInvoice).performClick()
        val fromUsers = shown<PlaceInvoiceDialog>(userList.childFragmentManager, "Invoice")
        fromUsers.v<Spinner>(R.id.sprService).pick("Books store")
        // "Books store" accepts an empty parameter; the id from this third placing is larger than
        // the second one.
        val third = fromUsers.place("901234503", "30000", "")
        assertTrue(third > second)
    }

    @Test
    fun placeInvoiceChecksShowInTheDialog() {
        val main = signedIn("cashier", "cashier123")
        val f = invoices(main)
        f.v<View>(R.id.llPlaceInvoice).performClick()
        val d = shown<PlaceInvoiceDialog>(f.childFragmentManager, "Invoice")
        val v = d.requireView()
        // The cashier has a single service, so the service chooser is hidden.
        assertEquals(View.GONE, v.findViewById<View>(R.id.llService).visibility)
        idleUntil { v.findViewById<EditText>(R.id.etParams).hint == "998XXXXXXXXX" }
        // Each submit corrects the fault before it, so only one check fails at a time: "90 12" is
        // an incomplete phone, 500 is below the limit, 5000001 above it, and an empty parameter is
        // required.
        d.submit("90 12", "5000", "998901234567")
        assertEquals(main.getString(R.string.error_field_required), v.findViewById<EditText>(R.id.etPhone).error.toString())
        d.submit("901234567", "500", "998901234567")
        assertTrue(v.findViewById<EditText>(R.id.etAmount).error.startsWith(main.getString(R.string.minPaymentLimit)))
        d.submit("901234567", "5000001", "998901234567")
        assertTrue(v.findViewById<EditText>(R.id.etAmount).error.startsWith(main.getString(R.string.maxPaymentLimit)))
        d.submit("901234567", "5000", "")
        assertEquals(main.getString(R.string.error_field_required), v.findViewById<EditText>(R.id.etParams).error.toString())
        // "12345" passes the checks in the form, so the message in tvError comes from the server's
        // reply.
        d.submit("901234567", "5000", "12345")
        idleUntil { v.findViewById<View>(R.id.tvError).visibility == View.VISIBLE }
        assertEquals("Enter 12 digits starting with 998", v.text(R.id.tvError))

        // With no services, the dialog shows error_have_not_service in place of the form.
        PlaceInvoiceDialog.newInstance(arrayListOf()).show(f.childFragmentManager, "None")
        val none = shown<PlaceInvoiceDialog>(f.childFragmentManager, "None")
        assertEquals(View.VISIBLE, none.v<View>(R.id.tvError).visibility)
        assertEquals(main.getString(R.string.error_have_not_service), none.text(R.id.tvError))
    }

    @Test
    fun qrCodeAndUssdOfAService() {
        val main = signedIn("admin", "admin123")
        val f = invoices(main)
        f.v<View>(R.id.llQrCode).performClick()
        val qr = shown<QRCodeFragment>(f.childFragmentManager, "QrCode")
        qr.v<Spinner>(R.id.sprService).pick("Books online")
        // The USSD text follows the chosen service, 2004.
        idleUntil { qr.text(R.id.tvUSSD) == Functions.generateUSSD(2004) }
        val bitmap = (qr.v<ImageView>(R.id.ivQRCode).drawable as BitmapDrawable).bitmap
        // The bitmap's pixels are read as ARGB ints so ZXing can decode the shown QR, whose text
        // must be QR_LINK followed by the service id.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        assertEquals(Const.QR_LINK + 2004, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text)

        val one = Service(2001, "prepaid", 1001, "Sunrise Bakery shop", "Bakery shop", 1, 1000.0, 5000000.0)
        // With a single service the chooser is hidden and that service's USSD shows at once.
        QRCodeFragment.newInstance(arrayListOf(one)).show(f.childFragmentManager, "One")
        val single = shown<QRCodeFragment>(f.childFragmentManager, "One")
        assertEquals(View.GONE, single.v<View>(R.id.rlService).visibility)
        assertEquals(Functions.generateUSSD(2001), single.text(R.id.tvUSSD))
        QRCodeFragment.newInstance(arrayListOf()).show(f.childFragmentManager, "None")
        val none = shown<QRCodeFragment>(f.childFragmentManager, "None")
        assertEquals(View.VISIBLE, none.v<View>(R.id.tvError).visibility)
        assertEquals(main.getString(R.string.error_have_not_service), none.text(R.id.tvError))
    }

    @Test
    fun phoneKeepsNineLocalDigitsAndAmountItsLimits() {
        val context = RuntimeEnvironment.getApplication()
        val phone = EditText(context).apply { addTextChangedListener(PhoneNumberTextWatcher(this)) }
        phone.setText("901234567")
        // Nine digits are grouped as 2-3-2-2.
        assertEquals("90 123 45 67", phone.text.toString())
        phone.setText("(90) 123-45-67 89")
        // Brackets and dashes are dropped and digits past the ninth are cut.
        assertEquals("90 123 45 67", phone.text.toString())
        // clearText takes out the spaces, and "998" in front gives the full number.
        assertEquals("998901234567", "998" + Functions.clearText(phone.text.toString()))
        phone.setText("90 12a")
        // A letter is dropped and the digits before it stay.
        assertEquals("90 12", phone.text.toString())

        val amount = EditText(context).apply { filters = arrayOf(InputFilterMinMax(1, 5001)) }
        amount.setText("5001")
        amount.append("0")
        // 5001 is within 1..5001; appending 0 would give 50010, which is over the maximum, so the
        // text stays 5001.
        assertEquals("5001", amount.text.toString())
        // Zero is below the minimum, "12a" is not a number and "-5" is negative, so each leaves
        // the field empty.
        for (rejected in listOf("0", "12a", "-5")) {
            amount.setText(rejected)
            assertEquals("", amount.text.toString())
        }
    }

    @Test
    fun aPlaceFailureWithoutAMessageShowsTheGenericError() {
        val shown = mutableListOf<Pair<String, List<Any?>>>()
        // The fake view records each call's name and arguments, the preferences give "key" for
        // getSessionKey and 0 otherwise, and every ApiManager call fails with an UnknownException
        // that has no message.
        val view = fake<InvoicesContract.View> { name, args -> shown.add(name to args.toList()); null }
        val prefs = fake<PreferenceHelper> { name, _ -> if (name == "getSessionKey") "key" else 0 }
        val api = fake<ApiManager> { _, _ -> Single.error<Any>(UnknownException(null)) }
        InvoicesPresenter(view, fake<LocalDatabaseManager> { _, _ -> null }, prefs, api).placeInvoice(2001, "998901000081", "15000", "", "", 0, "")
        idleUntil { shown.isNotEmpty() }
        // Exactly one view call is expected: invoicePlaceError with the generic error_msg, because
        // the exception carried no message.
        assertEquals(listOf("invoicePlaceError" to listOf(RuntimeEnvironment.getApplication().getString(R.string.error_msg))), shown)
    }
}
