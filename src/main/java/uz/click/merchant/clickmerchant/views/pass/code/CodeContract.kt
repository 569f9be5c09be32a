/*
 * Defines the two sides of the SMS code screen, so the presenter drives the fragment only through
 * these View calls and the fragment triggers code checks and callbacks through Presenter.
 */
package uz.click.merchant.clickmerchant.views.pass.code

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView

interface CodeContract {

    interface View : BaseView {
        fun showErrorData(errorNote: String)
        fun showErrorNetwork()
        fun setShowProgressBar(show: Boolean)
        fun setAuthId(authId : String)
        fun showConnectionError()
        fun goNext()
    }

    interface Presenter : BasePresenter {
        fun sendCode(phoneNumber: String, codeSMS: String)
        fun requestCallBack(phoneNumber: String)
    }
}
