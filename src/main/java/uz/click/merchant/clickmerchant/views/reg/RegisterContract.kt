/*
 * Defines both sides of the registration screen. The presenter takes the form fields and submits
 * them. The view exposes the callbacks the presenter drives: progress, errors, moving to the next
 * page, and passing the built request and result code to the pages.
 */
package uz.click.merchant.clickmerchant.views.reg

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView
import uz.click.merchant.clickmerchant.data.local.models.Region
import uz.click.merchant.clickmerchant.data.remote.request.RegisterRequest

interface RegisterContract {
    interface Presenter : BasePresenter {
        fun register()
        fun setRegisterDetails(phone:String, companyName:String, name:String, address:String, mfo:String, inn:String, accno:String, reg : Region)
    }

    interface View : BaseView {
        fun showProgressBar(show:Boolean)
        fun showErrorNetwork()
        fun showErrorData(text: String)
        fun goNext()
        /**
         * Receives the request object after the presenter has filled it from the form values.
         */
        fun setRegisterDetails(params: RegisterRequest)
        fun setRegisterResult(error: Int)
    }
}
