/*
 * Defines the two sides of the main screen. The presenter side loads the user role and service
 * lists and calls the API to place invoices and fetch service parameters. The view side receives
 * results as navigation calls, data callbacks or one of several error displays. Results travel
 * from presenter to view only through these callbacks.
 */
package uz.click.merchant.clickmerchant.views.main

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.data.remote.response.PlaceInvoiceResponse
import uz.click.merchant.clickmerchant.data.remote.response.ServiceParam

interface MainScreenContract {

    interface View : BaseView {
        fun setRole(role: UserRole)
        fun showErrorNetwork()
        fun showSessionError()
        fun showConnectionError()
        fun showError(errorText: String?)
        fun openHomeFragment();
        /**
         * The presenter passes -2 here for role 2 and -1 for roles 3 to 5.
         */
        fun openServices(merchantId: Int)
        fun openScanner(list: List<Service>)
        fun openPlaceInvoice(list: List<Service>)
        fun openServicesFragment(merchantId: Int)
        fun invoicePlaced(response: PlaceInvoiceResponse)
        fun invoicePlaceError(errorNote: String?)
        fun setServiceParam(serviceParams: List<ServiceParam>)
    }

    interface Presenter : BasePresenter {
        fun initRole()
        fun openScannerDialog()
        fun openPlaceInvoiceDialog()
        /**
         * The amount, phone and parameter values arrive as raw strings, and the implementation
         * converts them.
         */
        fun placeInvoice(
            serviceId: Int,
            strPhone: String?,
            strAmount: String?,
            strDescription: String?,
            strParams: String?,
            paramId: Int,
            userphone: String?
        )

        /**
         * Results come back through setServiceParam on success; failures go to one of the error
         * callbacks.
         */
        fun getServiceParam(serviceId: Int)
    }
}
