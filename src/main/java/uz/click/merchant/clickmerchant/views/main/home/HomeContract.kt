/*
 * Contract between the home screen and its presenter: the presenter loads merchants and payment
 * totals and reports them, or one of several error kinds, back to the view.
 */
package uz.click.merchant.clickmerchant.views.main.home

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView
import uz.click.merchant.clickmerchant.data.entity.Merchant

interface HomeContract {

    interface View : BaseView {
        fun setMerchants(merchants: ArrayList<Merchant>)
        fun setMainData(todayPayments: Double, weeklyPayments: Double, monthlyPayments: Double)
        fun showError(message: String?)
        fun showSessionError()
        fun showErrorNetwork()
        fun showConnectionError()
        fun disableProgressBar()
        fun refreshView()
    }

    interface Presenter : BasePresenter {
        fun initMerchants()
    }
}
