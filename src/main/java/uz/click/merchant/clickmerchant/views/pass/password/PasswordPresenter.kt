/*
 * Sends the new password to the server on an IO thread and turns the reply into view calls on the
 * main thread. A request goes out only when a connection is reported. When there is no connection,
 * or the call fails, the view gets a network error and the progress bar is hidden.
 */
package uz.click.merchant.clickmerchant.views.pass.password

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.request.ChangePasswordRequest
import uz.click.merchant.clickmerchant.data.remote.response.CheckPasswordResponse
import uz.click.merchant.clickmerchant.utils.Functions

class PasswordPresenter @Inject constructor(
    view: PasswordContract.View,
    private val apiManager: ApiManager
) : BasePresenterImpl<PasswordContract.View>(view), PasswordContract.Presenter {

    private var checkPasswordRequest: ChangePasswordRequest? = null
    private var checkPasswordDisposable: Disposable? = null

    override fun sendPassword(phone: String, authId: String, newPass: String) {
        // The bar is shown before the connection check, so the offline branch below must hide it
        // again.
        getView()?.setShowProgressBar(true)
        checkPasswordRequest = ChangePasswordRequest(phone, authId, newPass)
        if (Functions.isConnectingToInternet()) {
            checkPasswordDisposable = apiManager.changePassword(checkPasswordRequest!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Handles the reply first, then releases and clears the finished subscription.
                    changePassword(it)
                    checkPasswordDisposable?.dispose()
                    checkPasswordDisposable = null
                },
                    {
                        getView()?.showErrorNetwork()
                        getView()?.setShowProgressBar(false)
                        it.printStackTrace()
                    })
        } else {
            getView()?.setShowProgressBar(false)
            getView()?.showErrorNetwork()
        }
    }

    private fun changePassword(response: CheckPasswordResponse) {
        // An error code of 0 means success, and the progress bar stays visible as the view moves
        // on. Any other code hides the bar and shows the server's note.
        if (response.error == 0) {
            getView()?.goNext()
        } else {
            getView()?.setShowProgressBar(false)
            getView()?.showErrorData(response.errorNote)
        }
    }

}
