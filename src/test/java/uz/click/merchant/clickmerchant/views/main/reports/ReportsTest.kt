/*
 * Exercises the reports screen under Robolectric in two ways. Most tests sign in, open reports
 * from the drawer or from a tapped service, and check rows, totals, filters and cancellation
 * through the real views, waiting with idleUntil for asynchronous loads. The others build
 * ReportsPresenter or ReportListAdapter directly. Their dependencies are java.lang.reflect.Proxy
 * objects that answer each call by method name and record what reaches the view. Across the tests
 * a list item's itemType is 1 for a day header, 0 for a payment and 2 for a trailing row that
 * leads to the next page.
 */
package uz.click.merchant.clickmerchant.views.main.reports

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.*
import android.location.LocationManager
import android.net.ConnectivityManager
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.SingleSubject
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uz.click.merchant.clickmerchant.*
import uz.click.merchant.clickmerchant.StandIn.idleUntil
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.data.local.*
import uz.click.merchant.clickmerchant.data.local.models.User
import uz.click.merchant.clickmerchant.data.local.preference.*
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException
import uz.click.merchant.clickmerchant.data.remote.response.MainDataResponse
import uz.click.merchant.clickmerchant.views.login.LoginActivity
import uz.click.merchant.clickmerchant.views.main.*
import uz.click.merchant.clickmerchant.views.main.reports.adapter.ReportListAdapter
import uz.click.merchant.clickmerchant.views.main.reports.dialog.*
import uz.click.merchant.clickmerchant.views.main.reports.model.ReportItem
import uz.click.merchant.clickmerchant.views.main.reports.utils.StickHeaderItemDecoration

/**
 * Runs on the JVM through RobolectricTestRunner; signedIn, menuScreen, pay, elsewhere, shown and
 * the view lookups used below come from Jobs.
 */
@RunWith(RobolectricTestRunner::class)
class ReportsTest : Jobs() {

    /**
     * Passed unchanged to every pay call that creates a fresh payment for a test.
     */
    private val shop = "sb-shop-7f3a91c2"
    /**
     * Template for one server report row in the grouping test, which copies it and adds
     * click_paydoc_id and created; it holds amount 1000, cancellable 1 and status 2.
     */
    private val ROW = """{"amount":1000,"cancellable":1,"card_number":"","is_cheque":0,"service_id":1,"service_name":"","service_short_name":"","status":2,"status_note":""}"""

    private fun ReportsFragment.list() = v<RecyclerView>(R.id.rvReports)
    private fun ReportsFragment.items() = (list().adapter as ReportListAdapter).items
    /**
     * Payment ids in list order, leaving out day headers (type 1) and the loading row (type 2).
     */
    private fun ReportsFragment.ids() = items().filter { it.itemType == 0 }.map { it.payDocId }
    /**
     * Looks up the adapter position of the first payment with this id and returns the row view at
     * that position.
     */
    private fun ReportsFragment.rowOf(id: Int) = list().row(items().indexOfFirst { it.itemType == 0 && it.payDocId == id })
    /**
     * Keeps only the digits of the today total, so spaces and any words around the number drop
     * out: "25 000" reads as 25000.
     */
    private fun ReportsFragment.today() = text(R.id.tvTodayPayments).filter { it.isDigit() }.toLong()

    /** Taps a service of the merchant's services list: its reports open. */
    private fun serviceReports(main: MainScreenActivity, name: String): ReportsFragment {
        // The service list is on the main screen's root fragment. Each row is fetched by adapter
        // position, and the first one whose name matches is tapped; first throws
        // NoSuchElementException if no row matches.
        val services = main.root()!!.v<RecyclerView>(R.id.rvServiceList)
        (0 until services.adapter!!.itemCount).map { services.row(it) }.first { it.text(R.id.tvServiceName) == name }.performClick()
        return main.menuScreen()
    }

    /**
     * Service id 2001, with 1001 as its third argument, the same value the fake preferences return
     * for getMerchantId.
     */
    private val bakery = Service(2001, "", 1001, "Bakery shop", "Bakery shop", 1, 0.0, 0.0)

    /** A presenter over a view that records its calls in [calls], and a server and database that answer by method name. */
    private fun presenter(calls: MutableList<Pair<String, List<Any?>>>, api: (String) -> Any?, db: (String) -> Any?): ReportsPresenter {
        // Builds a dynamic implementation of the interface: every call goes to answer with the
        // method name and the arguments, which are null for methods without parameters.
        fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>?) -> Any?) =
                type.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, m, args -> answer(m.name, args) })
        // The view records each call with its arguments, using an empty list when there are none,
        // and returns null. The preferences return 1001 for getMerchantId and "key" for every
        // other method.
        return ReportsPresenter(proxy(ReportsContract.View::class.java) { name, args -> calls += name to (args?.toList() ?: emptyList()); null },
                proxy(ApiManager::class.java) { name, _ -> api(name) },
                proxy(LocalDatabaseManager::class.java) { name, _ -> db(name) },
                proxy(PreferenceHelper::class.java) { name, _ -> if (name == "getMerchantId") 1001 else "key" })
    }

    /**
     * Waits until the view has received a call with this name, then returns the arguments of the
     * first such call, so later repeats of that call are not seen.
     */
    private fun MutableList<Pair<String, List<Any?>>>.called(name: String): List<Any?> {
        idleUntil { any { it.first == name } }
        return first { it.first == name }.second
    }

    @Test
    fun allServicesByDayPagedAndNarrowed() {
        val main = signedIn("admin", "admin123")
        main.drawer(R.id.nav_report)
        val f = main.menuScreen<ReportsFragment>()
        idleUntil { f.ids().isNotEmpty() }
        assertEquals(1, f.items().first().itemType)
        assertTrue(f.list().getItemDecorationAt(0) is StickHeaderItemDecoration)
        // Each pass scrolls to the trailing loading row, which requests the next page, then waits
        // for the item count to change; the loop ends when the last item is no longer a loading
        // row, meaning every page is in.
        while (f.items().last().itemType == 2) {
            val size = f.items().size
            f.list().scrollToPosition(size - 1)
            idleUntil { f.items().size != size }
        }
        // 50015 appears only after paging, so this shows the pages were appended.
        assertTrue(f.ids().contains(50015))
        // Drawing onto a 320 by 480 bitmap runs the item decorations, the sticky header among
        // them, over the loaded rows.
        f.list().draw(Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)))
        val row = f.rowOf(50001)
        // Amounts group thousands with a space and end with the R.string.sum word, so 25000 shows
        // as "25 000 " followed by that word.
        assertEquals("25 000 " + main.getString(R.string.sum), row.text(R.id.tvAmount))
        assertTrue(row.text(R.id.tvTime).matches(Regex("\\d\\d:\\d\\d")))
        assertEquals("998971230001", row.text(R.id.tvPhoneNumber))
        assertEquals(main.getString(R.string.succesful), row.text(R.id.tvStatus))
        assertEquals(main.getString(R.string.canceled), f.rowOf(50004).text(R.id.tvStatus))

        val merchants = f.v<Spinner>(R.id.spMerchants)
        val services = f.v<Spinner>(R.id.spServices)
        // The admin sees the merchant filter, and position 0 of each spinner is a prompt rather
        // than a real choice.
        assertEquals(View.VISIBLE, f.v<View>(R.id.llMerchants).visibility)
        assertEquals(main.getString(R.string.report_choose_filial), merchants.getItemAtPosition(0))
        assertEquals(main.getString(R.string.report_choose_service), services.getItemAtPosition(0))
        merchants.pick("Northwind Books")
        // Picking a merchant keeps its payment 50008 and drops 50001.
        idleUntil { f.ids().contains(50008) && !f.ids().contains(50001) }
        services.pick("Books store")
        // Choosing a service within that merchant narrows the list again, dropping 50008 while
        // 50005 and 50012 stay.
        idleUntil { f.ids().isNotEmpty() && !f.ids().contains(50008) }
        assertTrue(f.ids().containsAll(listOf(50005, 50012)))
    }

    @Test
    fun oneServiceTotalsFollowARefresh() {
        // The 1300 payment is created before sign-in, so the first load already holds it.
        val paid = pay(1001, 2001, shop, 1300)
        val main = signedIn("manager", "manager123")
        val f = serviceReports(main, "Bakery shop")
        idleUntil { f.ids().contains(paid) }
        assertEquals("Bakery shop", f.text(R.id.tvServiceName))
        assertTrue(f.ids().contains(50001) && !f.ids().contains(50003))
        val before = f.today()

        // Cancels the new payment in a separate session, so the open screen learns of the cancel
        // only by reloading.
        elsewhere("manager", "manager123", "payment.cancel", JSONObject().put("payment_id", paid).put("log_data", ""))
        val srl = f.v<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The refresh listener is private inside SwipeRefreshLayout; reading mListener by
        // reflection lets the test fire the same callback a pull-down fires.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(srl) as SwipeRefreshLayout.OnRefreshListener
        pull.onRefresh()
        // After the reload, the today total is exactly 1300 lower and the payment's success field
        // is -100, the value a cancelled row carries here.
        idleUntil { f.today() == before - 1300 && f.items().any { it.payDocId == paid && it.success == -100 } }

        // Pulled again with the network down: the error shows and the spinner stops.
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Set first, so the assertion below shows that the failed refresh turned the spinner off.
        srl.isRefreshing = true
        pull.onRefresh()
        assertFalse(srl.isRefreshing)
    }

    @Test
    fun oneServiceLoadsWhileTheMerchantsDo() {
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        // Emits merchants only when the test calls onNext, so initService starts while the
        // merchants are still pending.
        val merchants = PublishProcessor.create<List<Any>>()
        val service = SingleSubject.create<Service>()
        // Every API call returns an empty JSON array; database methods other than the three named
        // never emit.
        val p = presenter(calls, { Single.just(JSONArray()) }) {
            when (it) {
                "getRole" -> Single.just(UserRole(0, "", 1, 0, listOf(1)))
                "getMerchants" -> merchants
                "getServiceById" -> service
                else -> Flowable.never<Any>()
            }
        }
        p.initRole()
        // initRole must have subscribed to the merchants before initService runs, or the two loads
        // would not overlap.
        idleUntil { merchants.hasSubscribers() }
        p.initService(2001)
        merchants.onNext(emptyList())
        // The merchant spinner is still set although initService began in between.
        calls.called("setMerchantSpinner")
        service.onSuccess(bakery)
        // The late service still reaches setServiceData, with its name as the first argument.
        assertEquals("Bakery shop", calls.called("setServiceData")[0])
    }

    @Test
    fun refreshServiceTakesTheServiceItIsGiven() {
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        // getServices lists a copy with id 2002 ahead of service 2001. getMainData returns one row
        // whose first two values are 1001 and 2001, and every other call returns an empty array.
        val p = presenter(calls, {
            when (it) {
                "getServices" -> Single.just(listOf(bakery.copy(id = 2002), bakery))
                "getMainData" -> Single.just(listOf(MainDataResponse(1001, 2001, 0.0, 0.0, 0.0, 300.0, 9000.0, 2000.0, 1, 3, 2)))
                else -> Single.just(JSONArray())
            }
        }) { null }
        p.refreshService(2001)
        // The figures are the response's sixth, eighth and seventh numbers, so setServiceData
        // receives 300.0, 2000.0, 9000.0 in that order.
        assertEquals(listOf("Bakery shop", 300.0, 2000.0, 9000.0), calls.called("setServiceData"))
    }

    @Test
    fun aCancelFailingWithoutAMessageReachesTheDialog() {
        // Clears the private Preferences singleton, so getInstance builds a new one and the user
        // set next does not mix with state from an earlier test.
        Preferences::class.java.getDeclaredField("ourInstance").apply { isAccessible = true }.set(null, null)
        Preferences.getInstance().user = User("admin", "", 1, "", 1, false)
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        val p = presenter(calls, { Single.error<Any>(WaitingConnectionException()) }) { null }
        // The presenter has to be given the item to cancel before cancelPayment runs.
        p.setItemToCancel(ReportItem(amount = 1000.0, phoneNumber = "998971230001", payDocId = 50001))
        p.cancelPayment("")
        // The failure still reaches the dialog, as a paymentCancelError call whose only argument
        // is null.
        assertEquals(listOf(null), calls.called("paymentCancelError"))
    }

    @Test
    fun datesFilterNarrowsAndClears() {
        val main = signedIn("admin", "admin123")
        main.drawer(R.id.nav_report)
        val f = main.menuScreen<ReportsFragment>()
        idleUntil { f.ids().contains(50001) }
        // Opens the filter dialog from the toolbar menu and sets dates counted in days before
        // today; a null start leaves the start date unset.
        fun filter(fromDaysAgo: Int?, toDaysAgo: Int) {
            shadowOf(main).clickMenuItem(R.id.actionFilter)
            val d = shown<FilterDialog>(f.childFragmentManager, "FilterDialog")
            // Taps a date field, moves the DatePickerDialog it opens to the wanted day and
            // confirms. It then waits for the picker to close, so the next lookup finds the new
            // picker.
            fun date(field: Int, daysAgo: Int) {
                d.v<View>(field).performClick()
                val c = Calendar.getInstance().apply { add(Calendar.DATE, -daysAgo) }
                val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
                picker.updateDate(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DATE])
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                idleUntil { !picker.isShowing }
            }
            fromDaysAgo?.let { date(R.id.llFromDate, it) }
            date(R.id.llToDate, toDaysAgo)
            d.v<Button>(R.id.btnConfirm).performClick()
            // Without a start date, confirming shows the error and the dialog stays open, so the
            // test closes it.
            if (fromDaysAgo == null) {
                assertEquals(View.VISIBLE, d.v<View>(R.id.tvErrorMsg).visibility)
                d.dismiss()
            }
            idleUntil { d.view == null }
        }
        filter(null, 3)
        // From four to three days ago, only payments 50008 and 50009 fall in the range.
        filter(4, 3)
        idleUntil { f.ids().toSet() == setOf(50008, 50009) }
        val day = SimpleDateFormat("dd-MM-yyyy")
        fun ago(n: Int) = day.format(Calendar.getInstance().apply { add(Calendar.DATE, -n) }.time)
        assertEquals(View.VISIBLE, f.v<View>(R.id.llFilters).visibility)
        // The header shows the range as two dd-MM-yyyy dates joined by " - ".
        assertEquals(ago(4) + " - " + ago(3), f.text(R.id.tvDate))

        // Nothing falls between eight and six days ago, so the empty-list message shows.
        filter(8, 6)
        idleUntil { f.text(R.id.tvEmptyList) == main.getString(R.string.list_is_empty) }
        // Clearing the filter reloads the full list and hides the filter bar.
        f.v<View>(R.id.llDisableFilter).performClick()
        idleUntil { f.ids().contains(50001) }
        assertEquals(View.GONE, f.v<View>(R.id.llFilters).visibility)
    }

    @Test
    fun cancelAPaymentInTheAppLanguage() {
        val a = pay(1001, 2001, shop, 1400)
        val b = pay(1001, 2001, shop, 1500)
        // Location permissions are granted up front because opening the cancel dialog requests GPS
        // updates, which are checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Starts from the first screen, picks a language with rbUz and then signs in through
        // LoginActivity, so the texts checked later come in that language.
        val ru = StandIn.launch()
        ru.findViewById<RadioButton>(R.id.rbUz).performClick()
        idleUntil { ru.isFinishing }
        val login = StandIn.next(ru, LoginActivity::class.java)
        idleUntil { login.findViewById<EditText>(R.id.etUsername) != null }
        StandIn.submit(login, "manager", "manager123")
        idleUntil { login.isFinishing }
        val main = loaded(StandIn.next(login, MainScreenActivity::class.java))
        val f = serviceReports(main, "Bakery shop")
        idleUntil { f.ids().contains(b) }
        val before = f.today()

        fun dialog(id: Int): CancelPaymentDialog {
            f.rowOf(id).findViewById<View>(R.id.llCancel).performClick()
            return shown(f.childFragmentManager, "CancelDialog")
        }
        val d = dialog(a)
        val gps = shadowOf(main.getSystemService(LocationManager::class.java))
        // Opening the dialog registers exactly one GPS request, and closing it after the cancel
        // removes that request.
        assertEquals(1, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size)
        assertTrue(d.text(R.id.tvErrorTitle).contains("raqamidan"))
        d.v<Button>(R.id.btnCancelPayments).performClick()
        // A successful cancel closes the dialog, lowers the today total by 1400 and marks the row
        // -100.
        idleUntil { d.view == null && f.today() == before - 1400 && f.items().any { it.payDocId == a && it.success == -100 } }
        assertTrue(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty())
        assertEquals(main.getString(R.string.canceled), f.rowOf(a).text(R.id.tvStatus))

        val refused = dialog(b)
        // Payment b is cancelled in another session while its dialog is open, so the server
        // refuses the app's own attempt.
        elsewhere("manager", "manager123", "payment.cancel", JSONObject().put("payment_id", b).put("log_data", ""))
        refused.v<Button>(R.id.btnCancelPayments).performClick()
        idleUntil { refused.v<View>(R.id.tvErrorMsg).visibility == View.VISIBLE }
        assertTrue(refused.text(R.id.tvErrorMsg).contains("cannot be cancelled"))
    }

    @Test
    fun daysGroupAcrossPagesAndTheFilterSendsItsRange() {
        val asked = mutableListOf<Array<Any?>>()
        var reply = JSONArray()
        // Records the arguments of every API call and answers with whatever reply holds at that
        // moment, so reassigning reply sets the next page.
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiManager::class.java)) { _, _, args ->
            asked += args
            Single.just(reply)
        } as ApiManager
        var shown: List<ReportItem>? = null
        var pages: List<Any?> = emptyList()
        // Copies the list passed to setReportData, so later changes the presenter makes to its own
        // list do not alter what the test saw.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ReportsContract.View::class.java)) { _, m, args ->
            when (m.name) {
                "setReportData" -> shown = ArrayList(args[0] as List<ReportItem>)
                "setPagesCount" -> pages = args.toList()
            }
            null
        } as ReportsContract.View
        val prefs = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferenceHelper::class.java)) { _, _, _ -> "key" } as PreferenceHelper
        val db = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LocalDatabaseManager::class.java)) { _, _, _ -> null } as LocalDatabaseManager
        val presenter = ReportsPresenter(view, api, db, prefs)
        // A reply is an array of two arrays: the rows, each the template plus an id and a created
        // time, then one object stating 2 pages and 5 rows in all.
        fun page(vararg rows: Pair<Int, String>) = JSONArray().put(JSONArray().apply {
            rows.forEach { put(JSONObject(ROW).put("click_paydoc_id", it.first).put("created", it.second)) }
        }).put(JSONArray().put(JSONObject().put("pages", 2).put("total", 0).put("total_count", 5)))
        fun types() = shown!!.map { it.itemType }

        reply = page(1 to "2020-05-14T10:00:00.000Z", 2 to "2020-05-14T09:00:00.000Z", 3 to "2020-05-13T23:00:00.000Z")
        presenter.getAllReports()
        idleUntil { shown != null }
        // Two days give a header, two payments, a header and a payment, then a loading row because
        // page 1 of 2 leaves more to load.
        assertEquals(listOf(1, 0, 0, 1, 0, 2), types())
        // setPagesCount receives the page count 2 and then the current page 1.
        assertEquals(listOf(2, 1), pages)
        reply = page(4 to "2020-05-13T08:00:00.000Z", 5 to "2020-05-12T12:00:00.000Z")
        presenter.loadMore(2)
        idleUntil { shown!!.size != 6 }
        // The 13th row from page two joins the existing 13th group without a new header, the 12th
        // opens its own group, and the loading row goes because page 2 is the last.
        assertEquals(listOf(1, 0, 0, 1, 0, 0, 1, 0), types())
        assertEquals(listOf(1, 2, 3, 4, 5), shown!!.filter { it.itemType == 0 }.map { it.payDocId })
        assertEquals(listOf(2, 2), pages)
        // The page number travels as the eighth API argument.
        assertEquals(2, asked.last()[7])

        val day = SimpleDateFormat("yyyy-MM-dd")
        presenter.setFilters(day.parse("2020-05-10")!!.time, day.parse("2020-05-13")!!.time)
        // A range sends both ends as yyyy-MM-dd in the fourth and fifth arguments and starts again
        // from page 1.
        assertEquals(listOf("2020-05-10", "2020-05-13", 1), listOf(asked.last()[3], asked.last()[4], asked.last()[7]))
        presenter.setFilters(null, day.parse("2020-05-13")!!.time)
        // Without a start date, neither end of the range is sent.
        assertEquals(listOf(null, null), listOf(asked.last()[3], asked.last()[4]))
    }

    @Test
    fun cancelNeedsPermissionOneAndACancelablePayment() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val adapter = ReportListAdapter(context)
        adapter.items = arrayListOf(ReportItem(cancaleble = true), ReportItem(cancaleble = false))
        // Binds one item under a role holding the given permissions and returns the cancel icon's
        // visibility, using a fresh holder on each call.
        fun icon(permissions: List<Int>, position: Int): Int {
            adapter.setRole(UserRole(0, "", 2, 0, permissions))
            val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
            adapter.onBindViewHolder(holder, position)
            return holder.itemView.findViewById<View>(R.id.ivCancel).visibility
        }
        assertEquals(View.VISIBLE, icon(listOf(1, 3), 0))
        assertEquals(View.INVISIBLE, icon(listOf(1, 3), 1))
        // Without permission 1, even a cancelable payment hides the icon; both refusals use
        // INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, icon(listOf(2, 3, 5), 0))
    }
}
