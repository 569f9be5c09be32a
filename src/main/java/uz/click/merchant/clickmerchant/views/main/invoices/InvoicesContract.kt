/*
 * Defines the contract between the invoices screen and its presenter. The presenter loads
 * invoices, opens the dialogs for placing an invoice or showing a QR code, fetches service
 * parameters and cancels invoices, and it reports each result back through the View methods. The
 * View keeps errors apart by source, such as a failed placement, a failed cancel, an expired
 * session or a lost network, so each one can be shown in its own dialog or alert.
 */
package uz.click.merchant.clickmerchant.views.main.invoices

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.remote.response.PlaceInvoiceResponse
import uz.click.merchant.clickmerchant.data.remote.response.ServiceParam
import uz.click.merchant.clickmerchant.views.main.invoices.model.InvoiceItem

interface InvoicesContract {
    interface View : BaseView {
        fun setInvoices(invoices: ArrayList<InvoiceItem>)
        fun openPlaceInvoice(services: List<Service>)
        fun openQrCodeDialog(services: List<Service>)
        fun setServiceParam(params: List<ServiceParam>?)
        fun invoicePlaced(response: PlaceInvoiceResponse?)
        fun invoicePlaceError(errorNote: String)
        fun showSessionError()
        fun showError(message: String?)
        fun showCancelError(message: String?)
        fun showConnectionError()
        fun showErrorNetwork()
        fun invoiceCanceled()
        fun invoiceCancelError(msg: String)
        fun showProgressBar()
        fun hideProgressBar()
        fun refreshView()
    }

    interface Presenter : BasePresenter {
        fun getInvoices()
        fun openPlaceInvoiceDialog()
        fun openQrCodeDialog()
        fun getServiceParam(serviceId: Int)
        fun placeInvoice(serviceId: Int, strPhone: String?, strAmount: String?, strDescription: String?, strParams: String?, paramId: Int, userphone: String?)
        fun cancelInvoice(id: Int)
    }
}
