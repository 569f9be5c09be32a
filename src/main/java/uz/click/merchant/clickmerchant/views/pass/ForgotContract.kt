/*
 * Declares this flow's screen contract: the view shows data, network and IP errors and toggles
 * progress, and the presenter adds nothing.
 */
package uz.click.merchant.clickmerchant.views.pass

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView

interface ForgotContract {
    interface View : BaseView{
        fun showErrorData(text: String)
        fun showErrorNetwork()
        fun showErrorIP()
        fun showProgressBar(show: Boolean)
    }
    interface Presenter : BasePresenter{
    }
}
