/*
 * Contract for the new password step: the presenter takes phone, auth id and new password, and
 * reports back through progress, error and advance callbacks on the view.
 */
package uz.click.merchant.clickmerchant.views.pass.password

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView

interface PasswordContract {
    interface View : BaseView {
        fun setShowProgressBar(show: Boolean)
        fun showErrorData(errorNote: String)
        fun showErrorNetwork()
        fun showConnectionError()
        fun goNext()
    }

    interface Presenter : BasePresenter {
        fun sendPassword(phone: String, authId: String, newPass: String)

    }
}
