/*
 * Loads a merchant's figures for the services screen as a chain of network calls, each started
 * from the previous one's success: merchants first, then services, then payment totals. Each step
 * reads and extends the merchants list and filtered services built by the step before. The totals
 * are summed into merchants and copied onto services, and both lists are written to the local
 * database on an IO thread. Only after that write does the view get the merchant header and the
 * service list. Every network call runs on Schedulers.io and delivers on the main thread, so the
 * lists are changed only on the main thread.
 */
package uz.click.merchant.clickmerchant.views.main.services

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.exception.DisconnectedException
import uz.click.merchant.clickmerchant.data.remote.exception.SessionExpiredException
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException
import uz.click.merchant.clickmerchant.utils.Functions

/**
 * The view comes through BasePresenterImpl, and getView() can return null, so every view call here
 * is null-safe.
 */
class ServiceListPresenter @Inject constructor(view: ServiceListContract.View,
                                               private val localDatabaseManager: LocalDatabaseManager,
                                               private val apiManager: ApiManager,
                                               private val preferenceHelper: PreferenceHelper):ServiceListContract.Presenter, BasePresenterImpl<ServiceListContract.View>(view) {

    /**
     * Cleared once the local save succeeds.
     */
    private var servicesDisposable: Disposable? = null
    /**
     * Holds the outer getMerchants subscription; the payment-totals and save subscriptions are not
     * kept in any field.
     */
    private var merchantsDisposable: Disposable? = null
    // Loads merchants, then services, then payment totals, stores them locally and shows the selected merchant
    override fun initMerchant(merchantId: Int) {
        var merchantId = merchantId
        // Any negative id, such as -1, means the merchant stored in preferences is used; 0 and
        // above are used as given.
        if (merchantId < 0) {
            merchantId = preferenceHelper.merchantId
        }
        // Each call builds its own list: the refresh that opening this screen triggers runs while
        // the first load is still going, and a shared list got both loads' totals.
        val merchants = ArrayList<Merchant>()
        getView()?.showProgress()
        // With no connection, no request is made and only showErrorNetwork is called after the
        // progress indicator is shown.
        if (Functions.isConnectingToInternet()) {
            merchantsDisposable = apiManager.getMerchants(preferenceHelper.sessionKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ merchantList ->
                        for (i in merchantList.indices) {
                            // Only id and name are copied into a fresh Merchant, so its payment
                            // fields start from the Merchant defaults. A later entry with an id
                            // already in the list is dropped, so the first name wins.
                            val merchant = Merchant()
                            merchant.id = merchantList[i].id
                            merchant.name = merchantList[i].name
                            if (!merchants.any{ it.id == merchant.id })
                                merchants.add(merchant)
                        }
                        servicesDisposable = apiManager.getServices(preferenceHelper.sessionKey)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ allServices ->
                                    if (allServices != null) {
                                        // distinctBy keeps the first service seen for each id, so
                                        // a repeated id cannot appear twice in the saved and shown
                                        // list.
                                        val distinctServices = allServices.distinctBy { it.id }
                                        // From here on, only the selected merchant's services are
                                        // updated, saved and shown.
                                        val services: List<Service> = distinctServices.filter { it.merchantId == merchantId}
                                        for (i in services.indices) {
                                            val merchant = Merchant()
                                            merchant.id = services[i].merchantId
                                            merchant.name = services[i].serviceName
                                            // Adds the selected merchant when getMerchants did not
                                            // return it, named after its first service. If
                                            // merchant 7 is missing and its services are A then B,
                                            // the list gains merchant 7 named A.
                                            if (!merchants.any{it.id == merchant.id} && services[i].merchantId == merchantId)
                                                merchants.add(merchant)
                                        }
                                        // This call runs only when the services response is
                                        // non-null; on null nothing further happens, so
                                        // disableProgress is never reached.
                                        apiManager.getMainData(preferenceHelper.sessionKey)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe({ mainData ->
                                                    for (i in mainData.indices) {
                                                        // Merchant totals accumulate across rows: two rows
                                                        // for merchant 5 with draftDay 100 and 250 raise its
                                                        // paymentsForToday by 350. Any merchant in the list
                                                        // can gain totals, not only the selected one.
                                                        merchants.forEach { merchant ->
                                                            if (merchant.id == mainData[i].merchantId) {
                                                                merchant.paymentsForToday += mainData[i].draftDay
                                                                merchant.paymentsForLastWeek += mainData[i].draftWeek
                                                                merchant.paymentsForLastMonth += mainData[i].draftMonth
                                                            }
                                                        }
                                                        // Service figures are assigned rather than added, so
                                                        // if two rows share a serviceId, the later row's
                                                        // values stay. These are the Service objects from
                                                        // the response, so the values set here are what gets
                                                        // saved and shown.
                                                        services.forEach { service ->
                                                            if (service.id == mainData[i].serviceId) {
                                                                service.forDay = mainData[i].draftDay
                                                                service.forWeek = mainData[i].draftWeek
                                                                service.forMonth = mainData[i].draftMonth
                                                            }
                                                        }
                                                    }
                                                    // Both database writes run together on one IO
                                                    // thread. Unit gives the callable a non-null result,
                                                    // because RxJava 2 treats a null from fromCallable
                                                    // as an error.
                                                    Single.fromCallable {
                                                        localDatabaseManager.updateServices(services)
                                                        localDatabaseManager.updateMerchants(merchants)
                                                        Unit
                                                    }
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe({ _ ->
                                                                getView()?.disableProgress()
                                                                // Null when no entry has that id, e.g. a stale stored
                                                                // id with no services; the list then shows empty.
                                                                val merchant = merchants.firstOrNull{ it.id == merchantId}
                                                                if (merchant != null) getView()?.setMerchantData(merchant.name, merchant.paymentsForToday, merchant.paymentsForLastWeek, merchant.paymentsForLastMonth)
                                                                // setServices takes an ArrayList, so the filtered
                                                                // list is cast to that type.
                                                                getView()?.setServices(services as ArrayList<Service>)
                                                                servicesDisposable?.dispose()
                                                                servicesDisposable = null
                                                            }, { error ->
                                                                getView()?.showError(error.message)
                                                                error.printStackTrace()
                                                            })
                                                }, { error ->
                                                    if (error is SessionExpiredException) {
                                                        // A session expiry gets the view's session message,
                                                        // while both waiting and disconnected errors share
                                                        // one connection message; anything else shows the
                                                        // raw error message.
                                                        getView()?.showSessionError()
                                                    } else if (error is WaitingConnectionException) {
                                                        getView()?.showConnectionError()
                                                    } else if (error is DisconnectedException) {
                                                        getView()?.showConnectionError()
                                                    } else {
                                                        getView()?.showError(error.message)
                                                    }
                                                    error.printStackTrace()
                                                })
                                    }
                                }, { error ->
                                    if (error is SessionExpiredException) {
                                        // These errors come from getServices, so the totals
                                        // request is never started.
                                        getView()?.showSessionError()
                                    } else if (error is WaitingConnectionException) {
                                        getView()?.showConnectionError()
                                    } else if (error is DisconnectedException) {
                                        getView()?.showConnectionError()
                                    } else {
                                        getView()?.showError(error.message)
                                    }
                                    error.printStackTrace()
                                })
                    }, { error ->
                        if (error is SessionExpiredException) {
                            // These errors come from getMerchants, so neither the services request
                            // nor the totals request is made.
                            getView()?.showSessionError()
                        } else if (error is WaitingConnectionException) {
                            getView()?.showConnectionError()
                        } else if (error is DisconnectedException) {
                            getView()?.showConnectionError()
                        } else {
                            getView()?.showError(error.message)
                        }
                        error.printStackTrace()
                    })
        } else {
            getView()?.showErrorNetwork()
        }
    }
}
