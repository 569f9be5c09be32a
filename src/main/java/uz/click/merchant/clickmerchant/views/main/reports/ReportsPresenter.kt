/*
 * Loads paginated payment reports for the reports screen, filtered across all merchants, one
 * merchant or one service, and cancels single payments. initRole reads the user role from the
 * local database and then calls initSpinners to fill the merchant and service pickers. Picking a
 * merchant or service, changing dates or paging triggers one of the three getReports methods. Each
 * of these sends its JSON result into setReports, which turns it into day header rows, payment
 * rows and a trailing "load more" row. These calls share the mutable reports list, pageNumber,
 * mode, the date filters and the selected ids. role must be set before the merchant list arrives,
 * because that callback dereferences it with !!.
 */
package uz.click.merchant.clickmerchant.views.main.reports

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.EOFException
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.inject.Inject
import org.json.JSONArray
import uz.click.merchant.clickmerchant.BuildConfig
import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl
import uz.click.merchant.clickmerchant.data.adapter.EnumsAdapter
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager
import uz.click.merchant.clickmerchant.data.local.Preferences
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.exception.DisconnectedException
import uz.click.merchant.clickmerchant.data.remote.exception.SessionExpiredException
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException
import uz.click.merchant.clickmerchant.data.remote.response.BaseResponse
import uz.click.merchant.clickmerchant.data.remote.response.MainDataResponse
import uz.click.merchant.clickmerchant.data.remote.response.ReportResponse
import uz.click.merchant.clickmerchant.utils.Functions
import uz.click.merchant.clickmerchant.views.main.reports.adapter.ReportListAdapter
import uz.click.merchant.clickmerchant.views.main.reports.model.LogData
import uz.click.merchant.clickmerchant.views.main.reports.model.ReportItem
import uz.click.merchant.clickmerchant.views.main.reports.model.ReportPage

/**
 * The view is handed to the base presenter; the other dependencies supply remote calls, local
 * storage and stored session data.
 */
class ReportsPresenter @Inject constructor(view: ReportsContract.View
                                     , private val apiManager: ApiManager
                                     , private val localDatabaseManager: LocalDatabaseManager
                                     , private val preferenceHelper: PreferenceHelper) : BasePresenterImpl<ReportsContract.View>(view), ReportsContract.Presenter {
    /**
     * Holds the full service list from the local database; setMerchantId filters it per merchant,
     * and the "all merchants" choice restores it unfiltered.
     */
    private var services: ArrayList<Service> = arrayListOf()
    private var merchants: ArrayList<Merchant> = arrayListOf()
    /**
     * Tracks the current report request; setReports disposes it once the response has been
     * applied.
     */
    private var disposable: Disposable? = null
    private var cancelDisposable: Disposable? = null
    private var roleDisposable: Disposable? = null
    private var merchantDisposable: Disposable? = null
    private var refreshDisposable: Disposable? = null
    private var serviceDisposable: Disposable? = null
    private var serviceByIdDisposable: Disposable? = null
    /**
     * A null serviceId or merchantId is passed as null to getReports, so the request is not
     * narrowed by that id.
     */
    private var serviceId: Int? = null
    private var merchantId: Int? = null
    /**
     * One-based page index; setReports compares it with the server's page count to decide whether
     * a footer row is needed.
     */
    private var pageNumber: Int = 1
    /**
     * Flat list of header, payment and footer rows that grows across pages until clear, setFilters
     * or an empty response replaces it.
     */
    private var reports: ArrayList<ReportItem> = arrayListOf()
    /**
     * Read once at construction, so report and cancel calls use this copy, while refreshService
     * reads the key from preferences on each call.
     */
    private var sessionKey: String = ""
    private var itemToCancel: ReportItem? = null
    /**
     * This calendar backs both formats and is also reused as scratch space in setReports, so all
     * parsing and formatting follow its time zone.
     */
    private val calendar: Calendar = Calendar.getInstance()
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * The quoted 'Z' is matched as a literal character, not as a zone, so the timestamp is read in
     * the calendar's own zone.
     */
    private val simpleDateTimeZoneFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    /**
     * Built on first use, with the enum adapter and Kotlin reflection so the report DTOs can be
     * parsed without generated adapters.
     */
    private val moshi: Moshi by lazy { Moshi.Builder().add(EnumsAdapter()).add(KotlinJsonAdapterFactory()).build() }
    /**
     * Decides which fetch setFilters and loadMore run. setMerchantId also sets it to ALL_MODE when
     * the "all" entry (-1) is picked.
     */
    private var mode: Int = ALL_MODE
    private var fromDate: String? = null
    private var toDate: String? = null
    private var role: UserRole? = null
    companion object {
        const val ALL_MODE: Int = 1
        const val MERCHANT_MODE: Int = 2
        const val SERVICE_MODE: Int = 3
    }

    init {
        sessionKey = preferenceHelper.sessionKey
        simpleDateFormat.calendar = calendar
        simpleDateTimeZoneFormat.calendar = calendar
    }

    /**
     * The role is stored before initSpinners runs, because the merchant callback reads role!!.
     * Disposing after the first non-null role stops later emissions from reloading the pickers.
     */
    override fun initRole() {
        roleDisposable = localDatabaseManager.getRole()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ userRole: UserRole? ->
                    userRole?.let { roleLocal ->
                        view?.setRole(roleLocal)
                        role = roleLocal
                        initSpinners()
                        roleDisposable?.dispose()
                        roleDisposable = null
                    }
                }, Throwable::printStackTrace)
    }

    override fun setReportMode(mode: Int) {
        this.mode = mode
    }

    /**
     * Resets only the date bounds and does not reload; the next fetch simply sends no dates.
     */
    override fun clearFilters() {
        fromDate = null
        toDate = null
    }

    /**
     * Both bounds are needed: if either is null, both filters are dropped. Millisecond values are
     * formatted as yyyy-MM-dd. The list and page are then reset and page 1 is fetched for the
     * current mode.
     */
    override fun setFilters(from: Long?, to: Long?) {
        if(from != null && to != null) {
            fromDate = simpleDateFormat.format(from)
            toDate = simpleDateFormat.format(to)
        } else {
            fromDate = null
            toDate = null
        }
        reports.clear()
        pageNumber = 1
        view?.clear()
        // A mode value outside the three constants fetches nothing, leaving the view cleared.
        when (mode) {
            MERCHANT_MODE -> {
                getReportsForMerchant()
            }
            SERVICE_MODE -> {
                getReportsForService()
            }
            ALL_MODE -> {
                getAllReports()
            }
        }
    }

    /**
     * Unlike setFilters, the list is kept. setReports appends the new page and replaces the old
     * footer row.
     */
    override fun loadMore(pageNumber: Int) {
        this.pageNumber = pageNumber
        when(mode) {
            MERCHANT_MODE -> getReportsForMerchant()
            SERVICE_MODE -> getReportsForService()
            ALL_MODE -> getAllReports()
        }
    }

    /**
     * Merchant and service loads run in parallel, and each disposes its own subscription after the
     * first non-null list.
     */
    override fun initSpinners() {
        merchantDisposable = localDatabaseManager.getMerchants()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ merchantArray: List<Merchant>? ->
                    merchantArray?.let { allMerchants ->
                        // Only role 1 sees every merchant; other roles see just their own
                        merchants = if(role!!.roleId != 1) ArrayList(allMerchants.filter { it.id == preferenceHelper.merchantId }) else ArrayList(allMerchants)
                        view?.setMerchantSpinner(merchants)
                        merchantDisposable?.dispose()
                        merchantDisposable = null
                    }
                }, Throwable::printStackTrace)
        // Services are not filtered by role here; the service picker is narrowed only later, in
        // setMerchantId.
        serviceDisposable = localDatabaseManager.getServices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ arrServices: List<Service>? ->
                    arrServices?.let { loadedServices ->
                        services = ArrayList(loadedServices)
                        view?.setServicesSpinner(services)
                        serviceDisposable?.dispose()
                        serviceDisposable = null
                    }
                }, Throwable::printStackTrace)
    }

    /**
     * Sets serviceId before the lookup so that getReportsForService, run once the service is
     * found, requests that service. mode is left unchanged.
     */
    override fun initService(id: Int) {
        serviceId = id
        serviceByIdDisposable = localDatabaseManager.getServiceById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ service: Service? ->
                    service?.let { localService ->
                        view?.setServiceData(localService.serviceShortName, localService.forDay, localService.forWeek, localService.forMonth)
                        getReportsForService()
                        serviceByIdDisposable?.dispose()
                        serviceByIdDisposable = null
                    }
                }, Throwable::printStackTrace)
    }

    /**
     * Takes the matching service from the server list, then copies the day, week and month draft
     * totals from the main-data response. It saves the service locally and only then shows the new
     * figures.
     */
    override fun refreshService(id: Int) {
        if (Functions.isConnectingToInternet()) {
            refreshDisposable = apiManager.getServices(preferenceHelper.sessionKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ servicesResponse: List<Service>? ->
                        servicesResponse?.let { arrServices ->
                            val service = arrServices.distinctBy { it.id }.filter { it.id == id }[0]
                            apiManager.getMainData(preferenceHelper.sessionKey)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ mainDatas: List<MainDataResponse> ->
                                        for (i in mainDatas.indices) {
                                            if (service.id == mainDatas[i].serviceId) {
                                                service.forDay = mainDatas[i].draftDay
                                                service.forWeek = mainDatas[i].draftWeek
                                                service.forMonth = mainDatas[i].draftMonth
                                            }
                                        }
                                        // Wraps the database write so it runs on the io scheduler;
                                        // the view is updated only after the write finishes.
                                        Single.fromCallable { localDatabaseManager.updateServices(arrayListOf(service)) }
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe({
                                                    view?.setServiceData(service.serviceShortName, service.forDay, service.forWeek, service.forMonth)
                                                    refreshDisposable?.dispose()
                                                    refreshDisposable = null
                                                }) { throwable: Throwable? ->
                                                    view?.showError(throwable!!.message)
                                                    throwable?.printStackTrace()
                                                }
                                    }) { throwable: Throwable? ->
                                        if (throwable is SessionExpiredException) {
                                            view?.showSessionError()
                                        } else if (throwable is WaitingConnectionException) {
                                            view?.showConnectionError()
                                        } else if (throwable is DisconnectedException) {
                                            view?.showConnectionError()
                                        } else {
                                            view?.showError(throwable!!.message)
                                        }
                                        throwable?.printStackTrace()
                                    }
                        }

                    }) { throwable: Throwable? ->
                        if (throwable is SessionExpiredException){
                            view?.showSessionError()
                        } else if (throwable is WaitingConnectionException) {
                            view?.showConnectionError()
                        } else if (throwable is DisconnectedException) {
                            view?.showConnectionError()
                        } else {
                            view?.showError(throwable!!.message)
                        }
                        throwable?.printStackTrace()
                    }
        } else {
            view?.showErrorNetwork()
        }
    }


    /**
     * Expects a two-element array: element 0 is the list of reports, and element 1 holds the page
     * info in its first object. An empty array replaces the list with an empty one and reports
     * zero pages on page 1.
     */
    private fun setReports(array: JSONArray) {
        val listType = Types.newParameterizedType(MutableList::class.java, ReportResponse::class.java)
        val listAdapter: JsonAdapter<List<ReportResponse>> = moshi.adapter(listType)
        if (array.length() == 0) {
            reports = arrayListOf()
            view?.setReportData(reports)
            view?.setPagesCount(0, 1)
        } else {
            // A null parse result becomes an EOFException carrying the raw JSON text.
            val reportsFromRequest = listAdapter.fromJson(array.getJSONArray(0).toString())
                    ?: throw EOFException(array.getJSONArray(0).toString())
            val uniqueReports: ArrayList<ReportItem> = arrayListOf()
            for (i in reportsFromRequest.indices) {
                val reportItem = ReportItem()
                reportItem.amount = reportsFromRequest[i].amount
                reportItem.phoneNumber = reportsFromRequest[i].firstParam
                reportItem.cancaleble = reportsFromRequest[i].cancellable == 1
                reportItem.payDocId = reportsFromRequest[i].payDocId
                reportItem.success = reportsFromRequest[i].status
                // The same createdDate is parsed twice. The date-only format reads just the
                // leading yyyy-MM-dd, so "D'T'09:30:00.000Z" gives midnight of D as the grouping
                // key. The full format then gives the exact time, 09:30 of D.
                calendar.time = simpleDateFormat.parse(reportsFromRequest[i].createdDate)
                reportItem.date = calendar.timeInMillis
                calendar.time = simpleDateTimeZoneFormat.parse(reportsFromRequest[i].createdDate)
                reportItem.dateTime = calendar.timeInMillis
                uniqueReports.add(reportItem)
            }
            // groupBy keeps first-seen key order, so the day sections follow the order the server
            // sent.
            val generatedReports = uniqueReports.groupBy { it.date }
            val dates = ArrayList(generatedReports.keys)
            // Example: a page with two payments on day A and one on day B yields header A, two
            // rows, header B, one row. Header A is skipped if day A already has rows from an
            // earlier page.
            for (i in 0 until generatedReports.size) {
                val rep = ReportItem()
                rep.date = dates[i]!!
                rep.itemType = ReportListAdapter.HEADER
                // A day can continue from the previous page. Its header is added only if no item
                // with that date is already in the list.
                if (!reports.any { it.date == rep.date }) reports.add(rep)
                reports.addAll(generatedReports.getValue(dates[i]!!))
            }
            // Built without type arguments, so this is simply the ReportPage type.
            val pageType = Types.newParameterizedType(ReportPage::class.java)
            val pageAdapter = moshi.adapter<ReportPage>(pageType)
            val report = pageAdapter.fromJson(array.getJSONArray(1)?.getJSONObject(0).toString())
                    ?: throw EOFException(array.getJSONArray(1)?.getJSONObject(0).toString())
            val pagesCount: Int = report.pages
            // On later pages the old "load more" item is removed. Every page but the last ends with
            // a new one.
            if (pageNumber > 1) {
                reports = ArrayList(reports.filter { it.itemType != ReportListAdapter.FOOTER })
            }
            // With 3 pages, pages 1 and 2 end with a footer row; page 3 ends with a payment row.
            if (pageNumber < pagesCount) {
                val loadMoreItem = ReportItem()
                loadMoreItem.itemType = ReportListAdapter.FOOTER
                reports.add(loadMoreItem)
            }
            view?.setReportData(reports)
            view?.setPagesCount(pagesCount, pageNumber)
        }
        // Runs for both empty and non-empty responses, so the progress bar is hidden either way.
        view?.hideProgressBar()
        disposable?.dispose()
        disposable = null
    }

    override fun setItemToCancel(item: ReportItem) { itemToCancel = item }

    /**
     * -1 stands for "all merchants": it switches mode to ALL_MODE and restores the full service
     * list. Any other id fetches that merchant's reports but leaves mode unchanged. merchantId is
     * assigned after clear(), because clear() nulls it.
     */
    override fun setMerchantId(merchantId: Int) {
        if(merchantId != -1){
            clear()
            this.merchantId = merchantId
            getReportsForMerchant()
            val list = ArrayList(services.filter { it.merchantId == merchantId })
            view?.setServicesSpinner(list)
        } else {
            clear()
            mode = ALL_MODE
            getAllReports()
            view?.setServicesSpinner(services)
        }
    }

    /**
     * clear() nulls merchantId first, so the request is narrowed by service alone.
     */
    override fun setServiceId(serviceId: Int) {
        clear()
        this.serviceId = serviceId
        getReportsForService()
    }

    /**
     * Resets the list, page and both ids, but keeps mode and the date filters.
     */
    private fun clear() {
        reports.clear()
        pageNumber = 1
        serviceId = null
        merchantId = null
        view?.clear()
    }

    /**
     * Positional arguments are session, service id, merchant id, date bounds, the "payments" type,
     * 0 and the page. This method fills only the service id slot.
     */
    override fun getReportsForService() {
        if (Functions.isConnectingToInternet()) {
            disposable = apiManager.getReports(sessionKey, serviceId, null, fromDate, toDate, "payments", 0, pageNumber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()
            ).subscribe({ array: JSONArray -> setReports(array) }) { throwable: Throwable? ->
                if (throwable is SessionExpiredException) {
                    view?.showSessionError()
                } else if (throwable is WaitingConnectionException) {
                    view?.showConnectionError()
                } else if (throwable is DisconnectedException) {
                    view?.showConnectionError()
                } else {
                    view?.showError(throwable!!.message)
                }
                throwable?.printStackTrace()
            }
        } else {
            view?.showErrorNetwork()
        }
    }

    /**
     * Sends neither a service nor a merchant id, so the server decides the scope from the session
     * alone.
     */
    override fun getAllReports() {
        if (Functions.isConnectingToInternet()) {
            disposable = apiManager.getReports(sessionKey, null, null, fromDate, toDate, "payments", 0, pageNumber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()
            ).subscribe({ array: JSONArray -> setReports(array) }) { throwable: Throwable? ->
                if (throwable is SessionExpiredException) {
                    view?.showSessionError()
                } else if (throwable is WaitingConnectionException) {
                    view?.showConnectionError()
                } else if (throwable is DisconnectedException) {
                    view?.showConnectionError()
                } else {
                    view?.showError(throwable!!.message)
                }
                throwable?.printStackTrace()
            }
        } else {
            view?.showErrorNetwork()
        }
    }

    /**
     * Fills only the merchant id slot; merchantId may still be null after clear() if no merchant
     * was picked since.
     */
    override fun getReportsForMerchant() {
        if (Functions.isConnectingToInternet()) {
            disposable = apiManager.getReports(sessionKey, null, merchantId, fromDate, toDate, "payments", 0, pageNumber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()
            ).subscribe({ array: JSONArray -> setReports(array) }) { throwable: Throwable? ->
                if (throwable is SessionExpiredException) {
                    view?.showSessionError()
                } else if (throwable is WaitingConnectionException) {
                    view?.showConnectionError()
                } else if (throwable is DisconnectedException) {
                    view?.showConnectionError()
                } else {
                    view?.showError(throwable!!.message)
                }
                throwable?.printStackTrace()
            }
        } else {
            view?.showErrorNetwork()
        }
    }

    /**
     * Works on the row saved by setItemToCancel and does nothing if none is set. The phone number
     * fills two LogData fields, and the amount is truncated to an Int.
     */
    override fun cancelPayment(location: String) {
        itemToCancel?.let { reportItem ->
            val logData = LogData(Preferences.getInstance().user!!.userName
                    , location
                    , reportItem.phoneNumber!!
                    , reportItem.phoneNumber!!
                    , Functions.getDeviceName()
                    , BuildConfig.VERSION_NAME
                    , reportItem.amount.toInt()
                    , reportItem.payDocId)
            // The log record is sent as its toString() text alongside the payment document id.
            cancelDisposable = apiManager.cancelPayment(sessionKey, logData.toString(), reportItem.payDocId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response: BaseResponse ->
                        if(response.success == 1) {
                            // After a successful cancel, the list and ids are reset but nothing is
                            // reloaded here; the view is told through paymentCanceled.
                            clear()
                            view?.paymentCanceled()
                        } else {
                            view?.paymentCancelError(response.errorNote)
                        }
                        cancelDisposable?.dispose()
                        cancelDisposable = null
                    }) { throwable: Throwable ->
                        view?.paymentCancelError(throwable.message)
                        throwable.printStackTrace()
                    }
        }
    }
}
