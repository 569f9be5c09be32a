/*
 * Sends the entered phone number to the server and routes the outcome back to the view. sendPhone
 * shows progress and checks connectivity. It then runs the ApiManager call on an IO thread and
 * handles results on the main thread through onGetSMS.
 */
package uz.click.merchant.clickmerchant.views.pass.phone

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.request.SendPhoneRequest
import uz.click.merchant.clickmerchant.data.remote.response.GetSMSResponse
import uz.click.merchant.clickmerchant.utils.Functions

class PhonePresenter @Inject constructor(
    view: PhoneContract.View,
    private val apiManager: ApiManager
) : BasePresenterImpl<PhoneContract.View>(view), PhoneContract.Presenter {

    private lateinit var sendPhoneRequest: SendPhoneRequest
    private var sendPhoneDisposable: Disposable? = null


    override fun sendPhone(phone: String) {

        sendPhoneRequest = SendPhoneRequest(phone)
        // Progress shows before the connectivity check, so the offline branch has to hide it
        // again.
        getView()?.setShowProgressBar(true)

        if (Functions.isConnectingToInternet()) {

            sendPhoneDisposable = apiManager.sendPhone(sendPhoneRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onGetSMS(response)
                    sendPhoneDisposable?.dispose()
                    sendPhoneDisposable = null
                }, { e ->
                    getView()?.showErrorNetwork()
                    getView()?.setShowProgressBar(false)
                    e.printStackTrace()
                })
        } else {
            getView()?.setShowProgressBar(false)
            getView()?.showErrorNetwork()
        }

    }

    /**
     * Progress is hidden in both cases. An error of 0 moves to the next step, and any other value
     * shows the server's errorNote. Each call is skipped while getView() returns null.
     */
    private fun onGetSMS(response: GetSMSResponse) {
        getView()?.setShowProgressBar(false)
        if (response.error == 0)
            getView()?.goNext()
        else
            getView()?.showErrorData(response.errorNote)
    }

}
