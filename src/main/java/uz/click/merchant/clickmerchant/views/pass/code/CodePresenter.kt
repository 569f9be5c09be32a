/*
 * Sends the entered SMS code to the server and turns the reply into view calls. It also requests
 * an IVR call signed with a time-stamped MD5. Network work runs on the io scheduler and results
 * arrive on the main thread. Each call replaces the stored request and Disposable.
 */
package uz.click.merchant.clickmerchant.views.pass.code

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.request.SendCodeRequest
import uz.click.merchant.clickmerchant.data.remote.request.SendIVRRequest
import uz.click.merchant.clickmerchant.data.remote.response.CheckSMSResponse
import uz.click.merchant.clickmerchant.utils.Functions

class CodePresenter @Inject constructor(
        view : CodeContract.View,
        private val apiManager: ApiManager)
    : BasePresenterImpl<CodeContract.View>(view), CodeContract.Presenter {

    private var sendCodeDisposable: Disposable? = null

    private var sendIVRDisposable: Disposable? = null

    private lateinit var sendCodeRequest: SendCodeRequest

    private lateinit var sendIVRRequest: SendIVRRequest

    override fun sendCode(phoneNumber: String, codeSMS: String) {
        sendCodeRequest = SendCodeRequest(phoneNumber, codeSMS)
        view?.setShowProgressBar(true)
        // When offline, no request is made: progress is hidden and the network error is shown
        // right away.
        if (Functions.isConnectingToInternet()) {
            sendCodeDisposable = apiManager.sendSMSCode(sendCodeRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        onCheckSMS(response)
                        // After a success the subscription is disposed and the field is cleared.
                        sendCodeDisposable?.dispose()
                        sendCodeDisposable = null
                    }, { throwable ->
                        view?.showErrorNetwork()
                        view?.setShowProgressBar(false)
                        throwable.printStackTrace()

                    })
        } else {
            view?.setShowProgressBar(false)
            view?.showErrorNetwork()
        }
    }

    private fun onCheckSMS(response: CheckSMSResponse) {
        view?.setShowProgressBar(false)
        // An error of 0 means success: the auth id reaches the view before goNext is called. Any
        // other value shows errorNote.
        if (response.error == 0) {
            view?.setAuthId(response.authId)
            view?.goNext()
        } else {
            view?.showErrorData(response.errorNote)
        }
    }
    override fun requestCallBack(phoneNumber: String) {
        // Signature: first five digits + timestamp + last four digits, hashed with MD5
        val firstFive = phoneNumber.substring(0, 5)
        val timeMillis = System.currentTimeMillis()
        val lastFour = phoneNumber.substring(phoneNumber.length - 4)
        val strMD5 = "$firstFive$timeMillis$lastFour"
        sendIVRRequest = SendIVRRequest(phoneNumber, timeMillis.toString(), Functions.MD5(strMD5))
        sendIVRDisposable = apiManager.sendIVRCall(sendIVRRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { it.printStackTrace() })

    }
}
