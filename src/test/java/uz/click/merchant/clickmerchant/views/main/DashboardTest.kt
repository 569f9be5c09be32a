/*
 * Checks the main screens two ways. The first group signs in through StandIn and reads the live
 * views: dashboard and merchant totals add up, rows open services and reports, refresh picks up a
 * payment made over REST, settings show limits and switch language, and going offline brings up a
 * retry dialog. The second group runs HomePresenter and ServiceListPresenter alone, with
 * collaborators built by fake. Each view call is logged with its arguments in calls, and shown
 * returns the arguments of the most recent call by name.
 */
package uz.click.merchant.clickmerchant.views.main

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import uz.click.merchant.clickmerchant.BuildConfig
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.StandIn
import uz.click.merchant.clickmerchant.fake
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.exception.*
import uz.click.merchant.clickmerchant.data.remote.request.ScannerRequest
import uz.click.merchant.clickmerchant.data.remote.response.MainDataResponse
import uz.click.merchant.clickmerchant.utils.net.ServiceGenerator
import uz.click.merchant.clickmerchant.views.login.AppScreens
import uz.click.merchant.clickmerchant.views.main.home.*
import uz.click.merchant.clickmerchant.views.main.reports.ReportsFragment
import uz.click.merchant.clickmerchant.views.main.services.*
import uz.click.merchant.clickmerchant.views.main.settings.SettingsFragment

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    /** "1 234,5 сум" as 1234.5. */
    private fun amount(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
        .filter { it.isDigit() || it == ',' || it == '.' }.replace(',', '.').toDouble()

    /**
     * Reads today, week and month in that order. Merchant rows, service rows and the screen
     * headers all use these same ids, so one helper serves every one of them.
     */
    private fun totals(view: View) = listOf(R.id.tvTodayPayments, R.id.tvWeeklyPayments, R.id.tvMonthlyPayments).map { amount(view, it) }

    /**
     * Lays the list out at 1080 by 4000 so that every adapter position has a bound holder to
     * return; the !! fails if some row did not get one.
     */
    private fun rowViews(screen: Fragment): List<View> {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvServiceList)
        list.measure(View.MeasureSpec.EXACTLY or 1080, View.MeasureSpec.EXACTLY or 4000)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun names(screen: Fragment) = rowViews(screen).map { it.findViewById<TextView>(R.id.tvServiceName).text.toString() }

    /**
     * Returns 0 while the fragment, its view or its adapter is still missing, so waits can poll
     * this before the screen exists.
     */
    private fun count(screen: Fragment?) = screen?.view?.findViewById<RecyclerView>(R.id.rvServiceList)?.adapter?.itemCount ?: 0

    private fun root(main: MainScreenActivity) = main.supportFragmentManager.findFragmentById(R.id.flContainer)

    private fun menuScreen(main: MainScreenActivity) = main.supportFragmentManager.findFragmentById(R.id.flMenuItemsContainer)

    /**
     * Admin has three merchants, so three rows means the dashboard has finished loading.
     */
    private fun dashboard(): Pair<MainScreenActivity, HomeFragment> {
        val main = StandIn.signIn("admin", "admin123")
        StandIn.idleUntil { count(root(main)) == 3 }
        return main to root(main) as HomeFragment
    }

    /** Once loading is complete, place-invoice opens its dialog. */
    private fun placeInvoiceOpens(main: MainScreenActivity) {
        main.findViewById<View>(R.id.llPlaceInvoice).performClick()
        StandIn.idleUntil { main.supportFragmentManager.findFragmentByTag("Invoice") != null }
        (main.supportFragmentManager.findFragmentByTag("Invoice") as DialogFragment).dismiss()
    }

    @Test
    fun dashboardShowsTotalsAndMerchantsAndOpensAMerchant() {
        val (main, home) = dashboard()
        assertEquals(listOf("Sunrise Bakery", "Northwind Books", "Blue Lake Cafe"), names(home))
        val merchants = rowViews(home).map { totals(it) }
        val all = totals(home.requireView())
        assertTrue(all[0] > 0)
        // Each column of the header must equal the sum of that column across the three merchant
        // rows, within 0.001 to allow for the parsed decimals.
        for (k in 0..2) assertEquals(all[k], merchants.sumOf { it[k] }, 0.001)
        placeInvoiceOpens(main)

        rowViews(home)[0].performClick()
        StandIn.idleUntil { count(root(main)) == 2 }
        val services = root(main) as ServiceListFragment
        // The first row, Sunrise Bakery, opens ServiceListFragment with merchant id 1001 in its
        // arguments, and its header repeats that row's totals.
        assertEquals(1001, services.arguments!!.getInt(MainScreenActivity.MERCHANT_ID))
        assertEquals("Sunrise Bakery", services.requireView().findViewById<TextView>(R.id.tvMerchantName).text.toString())
        assertEquals(merchants[0], totals(services.requireView()))
        main.onBackPressed()
        StandIn.idleUntil { root(main) === home }

        // Back before a merchant's services have loaded: their late reply reaches no view.
        StandIn.idleUntil { count(home) == 3 }
        rowViews(home)[1].performClick()
        StandIn.idleUntil { (root(main) as? ServiceListFragment)?.view != null }
        main.onBackPressed()
        // Leaving right after the second merchant's screen gets a view, then idling for at least
        // 2000 ms more, gives its reply time to arrive with no view. A crash would appear under
        // the FirebaseCrash tag, which must stay empty.
        val end = System.currentTimeMillis() + 2000
        StandIn.idleUntil { root(main) === home && System.currentTimeMillis() > end }
        // the app's uncaught-exception handler reports a crash to this log
        assertEquals(emptyList<Throwable>(), ShadowLog.getLogsForTag("FirebaseCrash").map { it.throwable })
    }

    @Test
    fun aMerchantsServicesShowTheirTotalsAndOpenTheirReports() {
        val main = StandIn.signIn("manager", "manager123")
        // manager signs in straight to a ServiceListFragment with two rows, and the merchant
        // header equals the sum of those rows.
        StandIn.idleUntil { count(root(main)) == 2 }
        val screen = root(main) as ServiceListFragment
        assertEquals(listOf("Bakery shop", "Bakery delivery"), names(screen))
        val merchant = totals(screen.requireView())
        assertTrue(merchant[2] > 0)
        for (k in 0..2) assertEquals(merchant[k], rowViews(screen).sumOf { totals(it)[k] }, 0.001)
        placeInvoiceOpens(main)

        // A tap just after the list is redrawn, before its next layout, finds no position and is ignored.
        rowViews(screen)[1].also { screen.requireView().findViewById<RecyclerView>(R.id.rvServiceList).adapter!!.notifyDataSetChanged() }.performClick()
        rowViews(screen)[1].performClick()
        StandIn.idleUntil { menuScreen(main) is ReportsFragment }
        assertEquals(2002, menuScreen(main)!!.arguments!!.getInt(MainScreenActivity.SERVICE_ID))
    }

    @Test
    fun refreshShowsAPaymentMadeMeanwhile() {
        val (main, home) = dashboard()
        val before = totals(home.requireView())
        val cafe = totals(rowViews(home)[2])[0]
        // Pays 12345 to service 2005 through the REST service, outside the app, with a nanoTime id
        // so every run is new. Refresh must raise both today's total and the third row, Blue Lake
        // Cafe, by that amount.
        val paid = ServiceGenerator.createService(1003, "bl-hall-2a6c5e90")
            .payment(ScannerRequest(2005, "refresh-${System.nanoTime()}", 12345)).execute()
        assertTrue(paid.isSuccessful)
        shadowOf(main).clickMenuItem(R.id.action_refresh)
        StandIn.idleUntil { count(home) == 3 && Math.abs(totals(home.requireView())[0] - before[0] - 12345) < 0.001 }
        assertEquals(cafe + 12345, totals(rowViews(home)[2])[0], 0.001)
    }

    @Test
    fun settingsShowServiceLimitsTheVersionAndSwitchTheLanguage() {
        // The cashier has one service, so llServices is GONE and the limits read 1000 and 5000000
        // for "Bakery shop".
        val cashier = StandIn.signIn("cashier", "cashier123")
        StandIn.idleUntil { count(root(cashier)) == 1 }
        AppScreens.drawer(cashier, R.id.nav_settings)
        StandIn.idleUntil { (menuScreen(cashier) as? SettingsFragment)?.view?.findViewById<TextView>(R.id.tvServiceName)?.text == "Bakery shop" }
        val one = menuScreen(cashier)!!.requireView()
        assertEquals(View.GONE, one.findViewById<View>(R.id.llServices).visibility)
        assertEquals(listOf(1000.0, 5000000.0), listOf(amount(one, R.id.tvMinPayment), amount(one, R.id.tvMaxPayment)))

        val (main, _) = dashboard()
        AppScreens.drawer(main, R.id.nav_settings)
        // Admin's settings spinner lists five services. Choosing the second one shows a minimum of
        // 5000 and a maximum of 2000000, and the version text ends with VERSION_NAME.
        StandIn.idleUntil { (menuScreen(main)?.view?.findViewById<AppCompatSpinner>(R.id.sprService)?.adapter?.count ?: 0) == 5 }
        val view = menuScreen(main)!!.requireView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.serviceView).visibility)
        view.findViewById<AppCompatSpinner>(R.id.sprService).setSelection(1)
        StandIn.idleUntil { amount(view, R.id.tvMinPayment) == 5000.0 }
        assertEquals(2000000.0, amount(view, R.id.tvMaxPayment), 0.0)
        assertTrue(view.findViewById<TextView>(R.id.tvVersion).text.endsWith(BuildConfig.VERSION_NAME))

        // Choosing Uzbek restarts MainScreenActivity with the title "Bosh sahifa"; choosing
        // Russian from that new activity restarts it again with "Главная".
        view.findViewById<TextView>(R.id.tvUzbek).performClick()
        val uz = StandIn.next(main, MainScreenActivity::class.java)
        assertEquals("Bosh sahifa", uz.supportActionBar!!.title)
        AppScreens.drawer(uz, R.id.nav_settings)
        StandIn.idleUntil { menuScreen(uz) is SettingsFragment }
        menuScreen(uz)!!.requireView().findViewById<TextView>(R.id.tvRussian).performClick()
        assertEquals("Главная", StandIn.next(uz, MainScreenActivity::class.java).supportActionBar!!.title)
    }

    @Test
    fun offlineShowsTheNetworkDialogWhoseRetryLoadsAgain() {
        // Offline, refresh shows the no-network dialog at once. After going back online, its
        // neutral button loads again, which is done when three rows are back and progressBar is
        // GONE.
        val (main, home) = dashboard()
        AppScreens.online(false)
        shadowOf(main).clickMenuItem(R.id.action_refresh)
        assertEquals(main.getString(R.string.no_network_message), AppScreens.dialogText())
        AppScreens.online(true)
        AppScreens.press(DialogInterface.BUTTON_NEUTRAL)
        StandIn.idleUntil { count(home) == 3 && home.requireView().findViewById<View>(R.id.progressBar).visibility == View.GONE }
    }

    // The rules under these screens, on given server replies


    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * The handler logs each call's method name and arguments and answers null, so every view
     * method does nothing except leave a record.
     */
    private inline fun <reified V> view(): V = fake { name, args -> calls.add(name to args.toList()); null }
    private fun shown(name: String) = calls.lastOrNull { it.first == name }?.second

    /**
     * The preferences answer merchant id 1 and session key "key", and null for anything else; the
     * database answers null for every call.
     */
    private val prefs = fake<PreferenceHelper> { name, _ -> if (name == "getMerchantId") 1 else if (name == "getSessionKey") "key" else null }
    private val db = fake<LocalDatabaseManager> { _, _ -> null }

    private fun service(id: Int, merchantId: Int) = Service(id, "", merchantId, "s$id", "s$id", 0, 1.0, 9.0)
    /**
     * Only the last six values depend on day: day, day × 100, day × 10 and then three 1s; the
     * zeros and ids are fixed.
     */
    private fun data(merchantId: Int, serviceId: Int, day: Double) =
        MainDataResponse(merchantId, serviceId, 0.0, 0.0, 0.0, day, day * 100, day * 10, 1, 1, 1)

    /** The server's replies: merchants 1 and 2, services 11 and 12 of 1 and 21 of 2; [failAt] fails with [error]. */
    private fun api(failAt: String = "", error: Throwable = Exception()) = fake<ApiManager> { name, _ ->
        when (name) {
            failAt -> Single.error<Any>(error)
            "getMerchants" -> Single.just(listOf(Merchant(1, "A"), Merchant(2, "B")))
            "getServices" -> Single.just(listOf(service(11, 1), service(12, 1), service(21, 2)))
            else -> Single.just(listOf(data(1, 11, 100.0), data(1, 12, 1.0), data(2, 21, 5.0)))
        }
    }

    @Test
    fun totalsAddUpPerMerchantAndServiceAndANegativeIdIsTheStoredMerchant() {
        // Every service adds to the day total, 100 + 1 + 5 = 106, and the two other totals come
        // out at 1060 and 10600. Merchant 1 gets 100 + 1 = 101 with 1010 and 10100, and merchant 2
        // gets 5 with 50 and 500.
        HomePresenter(view<HomeContract.View>(), api(), prefs, db).initMerchants()
        StandIn.idleUntil { shown("setMerchants") != null }
        assertEquals(listOf(106.0, 1060.0, 10600.0), shown("setMainData"))
        val merchants = shown("setMerchants")!![0] as List<*>
        assertEquals(listOf(Merchant(1, "A", 101.0, 1010.0, 10100.0), Merchant(2, "B", 5.0, 50.0, 500.0)), merchants)

        val presenter = ServiceListPresenter(view<ServiceListContract.View>(), db, api(), prefs)
        // Merchant 3 is a stale stored id: in no list and with no services.
        for ((id, expected) in listOf(-1 to listOf("A", 101.0, 1010.0, 10100.0), 2 to listOf("B", 5.0, 50.0, 500.0), 3 to null)) {
            calls.clear()
            presenter.initMerchant(id)
            StandIn.idleUntil { shown("setServices") != null }
            assertEquals(expected, shown("setMerchantData"))
            val services = (shown("setServices")!![0] as List<*>).map { (it as Service).id to it.forDay }
            assertEquals(mapOf(-1 to listOf(11 to 100.0, 12 to 1.0), 2 to listOf(21 to 5.0))[id] ?: listOf<Pair<Int, Double>>(), services)
        }
    }

    @Test
    fun eachFailureOfTheThreeCallsShowsItsDialog() {
        val cases = listOf(SessionExpiredException("expired") to "showSessionError", WaitingConnectionException() to "showConnectionError",
            DisconnectedException() to "showConnectionError", UnknownException("refused") to "showError")
        // Every pairing of the three calls and four errors is tried. Both presenters must show the
        // mapped dialog, so the wait is for two calls of it, and showError must receive the
        // message "refused".
        for (call in listOf("getMerchants", "getServices", "getMainData")) for ((error, dialog) in cases) {
            calls.clear()
            HomePresenter(view<HomeContract.View>(), api(call, error), prefs, db).initMerchants()
            StandIn.idleUntil { shown(dialog) != null }
            ServiceListPresenter(view<ServiceListContract.View>(), db, api(call, error), prefs).initMerchant(1)
            StandIn.idleUntil { calls.count { it.first == dialog } == 2 }
            if (dialog == "showError") assertEquals(listOf("refused"), shown(dialog))
        }
        calls.clear()
        // Offline, each presenter shows showErrorNetwork immediately, so the count of 2 holds with
        // no idling in between.
        AppScreens.online(false)
        HomePresenter(view<HomeContract.View>(), api(), prefs, db).initMerchants()
        ServiceListPresenter(view<ServiceListContract.View>(), db, api(), prefs).initMerchant(1)
        assertEquals(2, calls.count { it.first == "showErrorNetwork" })
        AppScreens.online(true)
    }
}
