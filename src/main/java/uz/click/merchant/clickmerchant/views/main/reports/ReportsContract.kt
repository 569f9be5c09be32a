/*
 * Declares the two sides of the reports screen's view and presenter pair. The presenter takes
 * report mode, merchant or service choice, date filters, paging and payment cancellation requests.
 * The view receives report rows, spinner choices, page counts, the user role, day, week and month
 * totals for a service, and the outcomes of loading and cancelling. Both sides extend the shared
 * base interfaces, and ReportsFragmentModule binds concrete classes to them.
 */
package uz.click.merchant.clickmerchant.views.main.reports

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.views.main.reports.model.ReportItem

interface ReportsContract {

    interface View : BaseView {

        fun hideProgressBar()

        fun setReportData(reports: ArrayList<ReportItem>)

        fun showConnectionError()

        fun clear()

        /**
         * Receives the page count together with a page number, which matches the page number that
         * loadMore takes.
         */
        fun setPagesCount(pagesCount: Int, pageNumber: Int)

        fun setMerchantSpinner(merchants: List<Merchant>)

        fun setServicesSpinner(services: List<Service>)

        fun openFiltersDialog()

        fun showErrorNetwork()

        fun setRole(role: UserRole)

        /**
         * Shows one service's name with its day, week and month totals as three separate Double
         * values.
         */
        fun setServiceData(name: String, forDay: Double, forWeek: Double, forMonth: Double)

        fun showError(message: String?)

        fun showSessionError()

        fun paymentCanceled()

        fun paymentCancelError(errorNote: String?)
    }

    interface Presenter : BasePresenter {

        fun refreshService(id: Int)

        fun getReportsForMerchant()

        fun getReportsForService()

        fun getAllReports()

        fun setReportMode(mode: Int)

        fun loadMore(pageNumber: Int)

        fun setMerchantId(merchantId: Int)

        fun setServiceId(serviceId: Int)

        fun clearFilters()

        /**
         * Both bounds are nullable, so either side of the date range can be passed without a
         * value.
         */
        fun setFilters(from: Long?, to: Long?)

        fun initSpinners()

        fun initRole()

        fun initService(id: Int)

        /**
         * Takes no item, so the row to cancel is expected to be supplied through setItemToCancel
         * before this is called.
         */
        fun cancelPayment(location: String)

        fun setItemToCancel(item: ReportItem)

    }
}
