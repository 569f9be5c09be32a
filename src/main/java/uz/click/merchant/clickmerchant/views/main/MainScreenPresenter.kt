/*
 * Drives the main screen. It reads the stored user role and service list from the local database
 * and calls the merchant API to place invoices and fetch service parameters, passing each result
 * to the view. Every request subscribes on the IO scheduler and observes on the Android main
 * thread, so view callbacks run on the UI thread. Each request keeps its own Disposable field. The
 * success handler disposes and clears that field once a usable result arrives, while the error
 * handlers leave it set.
 */
package uz.click.merchant.clickmerchant.views.main

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.exception.DisconnectedException
import uz.click.merchant.clickmerchant.data.remote.exception.SessionExpiredException
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException
import uz.click.merchant.clickmerchant.data.remote.response.PlaceInvoiceResponse
import uz.click.merchant.clickmerchant.data.remote.response.ServiceParam
import uz.click.merchant.clickmerchant.utils.Functions

class MainScreenPresenter @Inject constructor(
    view: MainScreenContract.View,
    private val preferenceHelper: PreferenceHelper,
    private val apiManager: ApiManager,
    private val localDatabaseManager: LocalDatabaseManager
) : BasePresenterImpl<MainScreenContract.View>(view), MainScreenContract.Presenter {

    /**
     * Only openPlaceInvoiceDialog assigns this field, despite its generic name.
     */
    private var disposable: Disposable? = null
    private var scannerDisposable: Disposable? = null
    private var roleDisposable: Disposable? = null
    private var serviceParamDisposable: Disposable? = null
    private var invoiceDisposable: Disposable? = null
    /**
     * Stays null until initRole receives a non-null role.
     */
    private var role: UserRole? = null

    /**
     * Loads the role, passes it to the view, then picks the start screen by roleId. If the emitted
     * role is null, nothing happens and the subscription stays open for a later emission.
     */
    override fun initRole() {
        roleDisposable = localDatabaseManager.getRole()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ userRole: UserRole? ->
                if (userRole != null) {
                    role = userRole
                    view?.setRole(userRole)
                    // Role 1 starts on the home screen, the other roles on the service list
                    when (userRole.roleId) {
                        1 -> view?.openHomeFragment()
                        2 -> view?.openServices(-2)
                        // A roleId outside 1 to 5 matches no branch, so the role is set but no
                        // start screen opens.
                        3, 4, 5 -> view?.openServices(-1)
                    }
                    // Disposing inside onNext makes this a one-shot read, so later emissions from
                    // getRole no longer reach the view.
                    roleDisposable?.dispose()
                    roleDisposable = null
                }
            }) { e: Throwable ->
                e.printStackTrace()
            }
    }

    /**
     * Hands the first non-null service list to the scanner and then disposes, as initRole does.
     * Errors are only printed, so the view shows nothing on failure.
     */
    override fun openScannerDialog() {
        scannerDisposable = localDatabaseManager.getServices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ serviceList: List<Service>? ->
                if (serviceList != null) {
                    view?.openScanner(serviceList)
                    scannerDisposable?.dispose()
                    scannerDisposable = null
                }
            }) { e: Throwable ->
                e.printStackTrace()
            }
    }

    /**
     * Same flow as openScannerDialog, except the list opens the invoice dialog.
     */
    override fun openPlaceInvoiceDialog() {
        disposable = localDatabaseManager.getServices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ serviceList: List<Service>? ->
                if (serviceList != null) {
                    view?.openPlaceInvoice(serviceList)
                    disposable?.dispose()
                    disposable = null
                }
            }) { e: Throwable ->
                e.printStackTrace()
            }
    }

    /**
     * Sends the request only when a connection is available; otherwise showErrorNetwork is called
     * and nothing is sent. strAmount, strParams, strPhone and userphone are unwrapped with !!, so
     * they must be non-null, and strAmount must parse as an Int, for example "15000" becomes
     * 15000.
     */
    override fun placeInvoice(
        serviceId: Int,
        strPhone: String?,
        strAmount: String?,
        strDescription: String?,
        strParams: String?,
        paramId: Int,
        userphone: String?
    ) {
        if (Functions.isConnectingToInternet()) {
            invoiceDisposable = apiManager.placeInvoice(
                preferenceHelper.sessionKey,
                strAmount!!.toInt(),
                serviceId,
                strParams!!,
                paramId,
                "",
                strPhone!!,
                userphone!!,
                1
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: PlaceInvoiceResponse ->
                    if (response.error == 0) {
                        // Reached only when error equals 0. Any other value passes the server's
                        // errorNote to invoicePlaceError instead.
                        view?.invoicePlaced(response)
                    } else view?.invoicePlaceError(response.errorNote)
                    // The request is disposed after both a success and a server error, because the
                    // single response ends it.
                    invoiceDisposable?.dispose()
                    invoiceDisposable = null
                }) { e: Throwable ->
                    if (e is SessionExpiredException)
                        // Session expiry goes to the session error, and waiting or disconnected
                        // states both go to the connection error. Any other exception goes to
                        // invoicePlaceError with its message, which may be null.
                        view?.showSessionError()
                    else if (e is WaitingConnectionException)
                        view?.showConnectionError()
                    else if (e is DisconnectedException)
                        view?.showConnectionError()
                    else view?.invoicePlaceError(e.message)
                    e.printStackTrace()
                }
        } else view?.showErrorNetwork()
    }

    /**
     * Uses the same connection check and exception mapping as placeInvoice, except that
     * unrecognised exceptions go to the generic showError. The list is passed to the view
     * unchanged, even when it is empty.
     */
    override fun getServiceParam(serviceId: Int) {
        if (Functions.isConnectingToInternet()) {
            serviceParamDisposable = apiManager.getServiceParam(
                preferenceHelper.sessionKey,
                serviceId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: List<ServiceParam> ->
                    view?.setServiceParam(response)
                    serviceParamDisposable?.dispose()
                    serviceParamDisposable = null
                }) { e: Throwable ->
                    if (e is SessionExpiredException)
                        view?.showSessionError()
                    else if (e is WaitingConnectionException)
                        view?.showConnectionError()
                    else if (e is DisconnectedException)
                        view?.showConnectionError()
                    else view?.showError(e.message)
                    e.printStackTrace()
                }
        } else view?.showErrorNetwork()
    }

}
