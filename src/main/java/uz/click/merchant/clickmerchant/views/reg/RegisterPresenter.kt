/*
 * Collects the registration form values into one request object, advances the view and later
 * submits that same object to the server. setRegisterDetails must run before register, because
 * register sends whatever the shared request holds at that moment. The request runs on an IO
 * thread and its outcome arrives on the main thread. There, result codes 0 and 2 move the view to
 * the result page, and any other code shows the server's error note. Both missing connectivity and
 * request failures hide the progress bar and show the network error dialog.
 */
package uz.click.merchant.clickmerchant.views.reg

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl
import uz.click.merchant.clickmerchant.data.local.models.Region
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.request.RegisterRequest
import uz.click.merchant.clickmerchant.data.remote.response.RegisterEventResponse
import uz.click.merchant.clickmerchant.utils.Functions

class RegisterPresenter @Inject constructor(
    view: RegisterContract.View,
    private val apiManager: ApiManager)
: BasePresenterImpl<RegisterContract.View>(view), RegisterContract.Presenter {
    /**
     * A single request instance is reused, so each setRegisterDetails call overwrites the fields
     * of the same object that register later sends.
     */
    private val params = RegisterRequest()
    private var registerDisposable: Disposable? = null

    override fun setRegisterDetails(phone: String, companyName: String, name: String, address: String, mfo: String, inn: String, accno: String, reg: Region) {
        params.phoneNumber = phone
        params.name = companyName
        params.bossName = name
        params.address = address
        params.mfoAcc = mfo
        params.inn = inn
        params.accno = accno
        params.regionCode = reg.id
        // These fields are not collected by the form. The short name and legal address repeat the
        // company name and address, the contract and transit fields are set to empty strings, and
        // bossType is fixed.
        params.shortName = companyName
        params.addressLegal = address
        params.contractNumber = ""
        params.contractDate = ""
        params.mfoTransit = ""
        params.accnoTransit = ""
        params.bossType = "director"

        // Hides progress and moves the view to the next page, then hands it the filled request.
        getView()?.showProgressBar(false)
        getView()?.goNext()
        getView()?.setRegisterDetails(params)
    }

    override fun register() {
        if (Functions.isConnectingToInternet()) {
            registerDisposable = apiManager.register(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onRegistered(it)
                    // observeOn delivers this callback on the main thread. If register was called
                    // from the main thread, the callback runs after the assignment above, so the
                    // reference cleared here is the current one.
                    registerDisposable?.dispose()
                    registerDisposable = null
                }, {
                    getView()?.showProgressBar(false)
                    getView()?.showErrorNetwork()
                    it.printStackTrace()
                })
        } else {
            getView()?.showProgressBar(false)
            getView()?.showErrorNetwork()
        }
    }

    private fun onRegistered(registerEvent: RegisterEventResponse) {
        getView()?.showProgressBar(false)

        when(registerEvent.error) {
            // Only codes 0 and 2 advance the pager. The code itself is forwarded to the view for
            // the result page.
            0, 2 -> {
                getView()?.goNext()
                getView()?.setRegisterResult(registerEvent.error)
            }
            else -> getView()?.showErrorData(registerEvent.errorNote)
        }

    }
}
