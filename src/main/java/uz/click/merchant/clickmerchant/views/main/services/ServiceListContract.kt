package uz.click.merchant.clickmerchant.views.main.services

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView
import uz.click.merchant.clickmerchant.data.entity.Service

/**
 * Contract between ServiceListFragment and ServiceListPresenter: one merchant's totals and its
 * services with theirs.
 */
interface ServiceListContract {

    interface View : BaseView {
        fun showProgress()
        fun disableProgress()
        fun setMerchantData(name: String, today: Double, week: Double, month: Double)
        fun setServices(services: ArrayList<Service>)
        fun showError(message: String?)
        fun showSessionError()
        fun showConnectionError()
        fun showErrorNetwork()
    }

    interface Presenter : BasePresenter {
        /**
         * A negative id stands for the merchant stored at login.
         */
        fun initMerchant(merchantId: Int)
    }
}
