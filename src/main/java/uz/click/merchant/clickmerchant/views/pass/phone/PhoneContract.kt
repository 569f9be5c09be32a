/*
 * Defines the phone step's two sides: the presenter takes a phone string to send, and the view
 * shows progress or errors or moves forward.
 */
package uz.click.merchant.clickmerchant.views.pass.phone

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView

interface PhoneContract {

    interface View : BaseView {
        fun setShowProgressBar(show: Boolean)
        fun goNext()
        fun showErrorData(errorNote: String)
        fun showErrorNetwork()
        fun showConnectionError()
    }

    interface Presenter : BasePresenter {
        fun sendPhone(phone: String)
    }
}
