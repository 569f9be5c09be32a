/*
 * Loads the merchant's invoices from the API, turns them into list rows grouped by day under
 * header rows, and hands the rows to the view. It also places invoices, fetches service
 * parameters, cancels invoices, and reads stored services to open the place-invoice and QR-code
 * dialogs. Each operation subscribes on the io scheduler, delivers results on the Android main
 * thread, and keeps its own Disposable field, which is disposed and cleared after a successful
 * result. Network calls first check connectivity. Their error handlers turn expired sessions into
 * a session error and waiting or disconnected states into a connection error.
 */
package uz.click.merchant.clickmerchant.views.main.invoices

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.inject.Inject
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.exception.DisconnectedException
import uz.click.merchant.clickmerchant.data.remote.exception.SessionExpiredException
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException
import uz.click.merchant.clickmerchant.utils.Functions
import uz.click.merchant.clickmerchant.views.main.invoices.model.InvoiceItem

class InvoicesPresenter @Inject constructor(view: InvoicesContract.View,
                                            private val localDatabaseManager: LocalDatabaseManager,
                                            private val preferenceHelper: PreferenceHelper,
                                            private val apiManager: ApiManager)
    : BasePresenterImpl<InvoicesContract.View>(view), InvoicesContract.Presenter {

    /**
     * Holds the invoice-list request. It is disposed and set to null only when that request
     * succeeds.
     */
    private var disposable: Disposable? = null
    private var placeDisposable: Disposable? = null
    private var invoiceDisposable: Disposable? = null
    private var serviceParamDisposable: Disposable? = null
    private var cancelDisposable: Disposable? = null
    private var qrCodeDisposable: Disposable? = null

    /**
     * Shared and mutable. It is reused for every invoice to turn parsed Dates into milliseconds,
     * and it is only touched inside getInvoices' main-thread callback.
     */
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Parsing createdDate with this pattern reads only its leading date part, because
     * SimpleDateFormat.parse ignores trailing text. Every invoice from the same calendar day
     * therefore gets the same midnight value, which becomes the grouping key.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * The 'Z' is quoted, so it is matched as a literal letter rather than read as a zone. The time
     * is interpreted in the device's default time zone.
     */
    private val simpleDateTimeZoneFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

    override fun getInvoices() {
        view?.showProgressBar()
        if (Functions.isConnectingToInternet()) {
            disposable = apiManager.getInvoices(
                    preferenceHelper.sessionKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val invoiceItems = mutableListOf<InvoiceItem>()
                        val invoices = arrayListOf<InvoiceItem>()
                        // Builds one InvoiceItem per response entry, keeping the response order.
                        // Each item carries both a day-only timestamp (date) and a full timestamp
                        // (dateTime).
                        for (i in 0 until it.size) {
                            InvoiceItem().apply {
                                id = it[i].id
                                amount = it[i].amount
                                phoneNumber = it[i].phone
                                success = it[i].status
                                calendar.time = simpleDateFormat.parse(it[i].createdDate)
                                date = calendar.timeInMillis
                                calendar.time = simpleDateTimeZoneFormat.parse(it[i].createdDate)
                                dateTime = calendar.timeInMillis
                            }.run {
                                invoiceItems.add(this)
                            }
                        }

                        // Each day gets a header item followed by that day's invoices
                        val map = invoiceItems.groupBy { invoiceItem -> invoiceItem.date }
                        // groupBy keeps keys in the order each day first appears. For entries on
                        // days D1, D1, D2 the loop below produces: header D1, invoice, invoice,
                        // header D2, invoice.
                        val listDate = map.keys.toMutableList()
                        for (i in 0 until map.size) {
                            InvoiceItem().apply {
                                date = listDate[i]
                                // Header rows carry only the day in date and are marked with
                                // itemType 1, which tells them apart from invoice rows.
                                itemType = 1
                            }.run {
                                invoices.add(this)
                            }
                            // The lookup always succeeds, since every key came from this map. The
                            // ?.let only satisfies the nullable get.
                            map[listDate[i]]?.let {
                                invoices += it.toMutableList()
                            }
                        }
                        view?.setInvoices(invoices)
                        view?.hideProgressBar()
                        // Releases the finished subscription so a later getInvoices call starts
                        // with a cleared field.
                        disposable?.dispose()
                        disposable = null

                    }, {
                        // Hides the progress bar before any error is reported, so the screen is
                        // not left spinning.
                        view?.hideProgressBar()
                        when (it) {
                            is SessionExpiredException -> view?.showSessionError()
                            is WaitingConnectionException -> view?.showConnectionError()
                            is DisconnectedException -> view?.showConnectionError()
                            else -> view?.showError(it.message)
                        }
                        it.printStackTrace()
                    })
        } else view?.showErrorNetwork()
    }

    override fun openPlaceInvoiceDialog() {
        // Reads stored services rather than calling the network, so no connectivity check is made.
        // A null emission opens nothing and leaves placeDisposable set.
        placeDisposable = localDatabaseManager.getServices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it != null) {
                        view?.openPlaceInvoice(it)
                        placeDisposable?.dispose()
                        placeDisposable = null
                    }
                }, {
                    it.printStackTrace()
                })
    }

    /**
     * strAmount, strParams, strPhone and userphone are force-unwrapped, and the amount is parsed
     * with toInt(). A null or non-numeric value therefore throws right here, before any request is
     * made. strPhone goes out as the customer's userPhone and userphone as merchantPhone.
     */
    override fun placeInvoice(serviceId: Int, strPhone: String?, strAmount: String?, strDescription: String?, strParams: String?, paramId: Int, userphone: String?) {
        if (Functions.isConnectingToInternet()) {
            invoiceDisposable = apiManager.placeInvoice(
                    sessionKey = preferenceHelper.sessionKey,
                    amount = strAmount!!.toInt(),
                    serviceId = serviceId,
                    merchantRequestData = strParams!!,
                    paramId = paramId,
                    referer = "",
                    userPhone = strPhone!!,
                    merchantPhone = userphone!!,
                    isMerchantInvoice = 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // An error code of 0 means the invoice was created. Any other code shows
                        // the server's errorNote.
                        if (it.error == 0) {
                            view?.invoicePlaced(it)
                        } else {
                            view?.invoicePlaceError(it.errorNote)
                        }
                        invoiceDisposable?.dispose()
                        invoiceDisposable = null
                    }, {
                        when (it) {
                            is SessionExpiredException -> view?.showSessionError()
                            is WaitingConnectionException -> view?.showConnectionError()
                            is DisconnectedException -> view?.showConnectionError()
                            else -> view?.invoicePlaceError(it.message ?: Functions.getRString(R.string.error_msg))
                        }
                        it.printStackTrace()
                    })
        } else view?.showErrorNetwork()
    }

    /**
     * Fetches the parameters of the chosen service and passes the response to the view unchanged.
     * The view is not told whether the fetch succeeded or failed beyond the error callbacks.
     */
    override fun getServiceParam(serviceId: Int) {
        if (Functions.isConnectingToInternet()) {
            serviceParamDisposable = apiManager.getServiceParam(
                    sessionKey = preferenceHelper.sessionKey,
                    serviceId = serviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        view?.setServiceParam(it)
                        serviceParamDisposable?.dispose()
                        serviceParamDisposable = null
                    }, {
                        when (it) {
                            is SessionExpiredException -> view?.showSessionError()
                            is WaitingConnectionException -> view?.showConnectionError()
                            is DisconnectedException -> view?.showConnectionError()
                            else -> view?.showError(it.message)
                        }
                        it.printStackTrace()
                    })
        } else view?.showErrorNetwork()
    }

    override fun openQrCodeDialog() {
        // Works the same way as openPlaceInvoiceDialog, but opens the QR-code dialog with the
        // stored services.
        qrCodeDisposable = localDatabaseManager.getServices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it != null) {
                        view?.openQrCodeDialog(it)
                        qrCodeDisposable?.dispose()
                        qrCodeDisposable = null
                    }
                }, {
                    it.printStackTrace()
                })
    }

    override fun cancelInvoice(id: Int) {
        // This if has no braces, so the whole subscription chain is its body. The trailing else
        // that shows the network error pairs with this if.
        if (Functions.isConnectingToInternet())
            cancelDisposable = apiManager.cancelInvoice(
                    sessionKey = preferenceHelper.sessionKey,
                    invoiceId = id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Here success is read as a success field equal to 1. This differs from
                        // placeInvoice, which checks whether error equals 0.
                        if (it.success == 1)
                            view?.invoiceCanceled()
                        else
                            view?.invoiceCancelError(it.errorNote)
                        cancelDisposable?.dispose()
                        cancelDisposable = null
                    }, {
                        when (it) {
                            is SessionExpiredException -> view?.showSessionError()
                            is WaitingConnectionException -> view?.showConnectionError()
                            is DisconnectedException -> view?.showConnectionError()
                            else -> it.message?.let { message -> view?.invoiceCancelError(message) }
                        }
                        it.printStackTrace()
                    }) else view?.showErrorNetwork()
    }
}
