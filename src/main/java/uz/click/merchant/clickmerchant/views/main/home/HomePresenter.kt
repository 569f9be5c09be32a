/*
 * Loads the home screen data in three chained network calls: merchants, then services, then
 * per-item payment amounts. Those amounts are summed onto merchants, copied onto services and
 * totalled. The updated services and merchants are written to the local database on an io thread
 * before the view receives the totals and the list on the main thread. Any failure in the chain is
 * mapped to a view error method. The merchants list and the two disposables are shared across
 * calls and reset at the start or end of each load.
 */
package uz.click.merchant.clickmerchant.views.main.home

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.exception.DisconnectedException
import uz.click.merchant.clickmerchant.data.remote.exception.SessionExpiredException
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException
import uz.click.merchant.clickmerchant.utils.Functions

class HomePresenter @Inject constructor(
        view: HomeContract.View,
        private val apiManager: ApiManager,
        preferenceHelper: PreferenceHelper,
        private val localDatabaseManager: LocalDatabaseManager
): BasePresenterImpl<HomeContract.View>(view), HomeContract.Presenter {

    /**
     * Rebuilt on every initMerchants call; its Merchant objects receive the summed payment amounts
     * and are handed to the view.
     */
    private var merchants: ArrayList<Merchant> = arrayListOf()
    /**
     * Read once from preferences at construction; a key stored later is not seen by this
     * presenter.
     */
    private var sessionKey: String = ""

    private var servicesDisposable: Disposable? = null
    private var merchantsDisposable: Disposable? = null

    init {
        this.sessionKey = preferenceHelper.sessionKey
    }

    override fun initMerchants() {
        // Cleared first so a reload builds the list only from the new response.
        merchants.clear()
        // With no connectivity no request is made, and the view shows the network dialog instead.
        if (Functions.isConnectingToInternet()) {
            merchantsDisposable = apiManager.getMerchants(sessionKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it.forEach { item ->
                        val merchant = Merchant()
                        merchant.id = item.id
                        merchant.name = item.name
                        // Deduplicates by id: if the response lists id 5 twice, only the first
                        // entry and its name are kept.
                        if (!merchants.any { m -> m.id == merchant.id }) {
                            merchants.add(merchant)
                        }
                    }
                    // Services are requested only after merchants arrive, inside the merchants
                    // success handler.
                    servicesDisposable = apiManager.getServices(sessionKey)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ services->
                            if (services != null) {

                                apiManager.getMainData(sessionKey)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        // Totals are accumulated locally and passed to the view
                                        // only after the database write succeeds.
                                        var todayPayments: Double = 0.0
                                        var weeklyPayments: Double = 0.0
                                        var monthlyPayments: Double = 0.0
                                        // Each item adds to its merchant: items for merchant 1
                                        // with draftDay 100 and 50 give paymentsForToday 150 and a
                                        // today total of 150.
                                        it.forEach { item ->
                                            merchants.forEach { merchant ->
                                                if (merchant.id == item.merchantId) {
                                                    merchant.paymentsForToday += item.draftDay
                                                    merchant.paymentsForLastWeek += item.draftWeek
                                                    merchant.paymentsForLastMonth += item.draftMonth
                                                }
                                            }

                                            // Services are overwritten, not summed: if two items
                                            // share a serviceId, the later item's amounts remain.
                                            services.forEach { service ->
                                                if (service.id == item.serviceId) {
                                                    service.forDay = item.draftDay
                                                    service.forWeek = item.draftWeek
                                                    service.forMonth = item.draftMonth
                                                }
                                            }

                                            todayPayments += item.draftDay
                                            weeklyPayments += item.draftWeek
                                            monthlyPayments += item.draftMonth
                                        }

                                        // Database writes run on an io thread, and the view is
                                        // updated only in the success callback, after both updates
                                        // finish.
                                        Single.fromCallable {
                                            localDatabaseManager.updateServices(services)
                                            localDatabaseManager.updateMerchants(merchants)
                                        }
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe({ _ ->
                                                    getView()?.disableProgressBar()
                                                    // Order: progress bar hidden, totals shown, then
                                                    // setMerchants, which also posts the
                                                    // loading-complete event.
                                                    getView()?.setMainData(todayPayments, weeklyPayments, monthlyPayments)
                                                    getView()?.setMerchants(merchants)
                                                    // Both disposables are cleared here, after the whole
                                                    // chain has finished.
                                                    servicesDisposable?.dispose()
                                                    servicesDisposable = null
                                                    merchantsDisposable?.dispose()
                                                    merchantsDisposable = null
                                                },{
                                                    // A database failure reports only its message, not
                                                    // the session or connection dialogs.
                                                    getView()?.showError(it.message)
                                                    it.printStackTrace()
                                                })

                                    }, {
                                        // Same mapping at every level: session expiry gets the
                                        // session dialog, both connection exceptions get the
                                        // connection dialog, and anything else shows its message.
                                        when (it) {
                                            is SessionExpiredException -> getView()?.showSessionError()
                                            is WaitingConnectionException -> getView()?.showConnectionError()
                                            is DisconnectedException -> getView()?.showConnectionError()
                                            else -> getView()?.showError(it.message)
                                        }
                                        it.printStackTrace()
                                    })


                            }
                        },{
                            when (it) {
                                is SessionExpiredException -> getView()?.showSessionError()
                                is WaitingConnectionException -> getView()?.showConnectionError()
                                is DisconnectedException -> getView()?.showConnectionError()
                                else -> getView()?.showError(it.message)
                            }
                            it.printStackTrace()
                        })

                },{
                    when (it) {
                        is SessionExpiredException -> getView()?.showSessionError()
                        is WaitingConnectionException -> getView()?.showConnectionError()
                        is DisconnectedException -> getView()?.showConnectionError()
                        else -> getView()?.showError(it.message)
                    }
                    it.printStackTrace()
                })
        } else{
            getView()?.showErrorNetwork()
        }
    }
}
