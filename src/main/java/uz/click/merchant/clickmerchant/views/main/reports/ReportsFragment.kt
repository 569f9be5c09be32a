/*
 * Shows a paged list of payment reports with a cancel action per row, in one of two layouts picked
 * by the SERVICE_ID argument: -1 shows service and merchant spinners and loads all reports, any
 * other value shows one service's day, week and month totals. It acts as the view for
 * ReportsPresenter: taps, spinner picks, swipe refresh, the date filter dialog and scrolling all
 * call the presenter. The presenter answers through the overridden callbacks. The flags isLoading,
 * isLastPage and currentPage are shared between the scroll listener and these callbacks, and
 * clear() resets them.
 */
package uz.click.merchant.clickmerchant.views.main.reports

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_reports.*

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseFragment
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.data.entity.hasPermissionForSeeServices
import uz.click.merchant.clickmerchant.utils.PaginationScrollListener
import uz.click.merchant.clickmerchant.views.main.MainScreenActivity
import uz.click.merchant.clickmerchant.views.main.reports.adapter.OnPaymentCancelClicked
import uz.click.merchant.clickmerchant.views.main.reports.adapter.ReportListAdapter
import uz.click.merchant.clickmerchant.views.main.reports.dialog.CancelPaymentDialog
import uz.click.merchant.clickmerchant.views.main.reports.dialog.FilterDialog
import uz.click.merchant.clickmerchant.views.main.reports.dialog.OnFilterApplyListener
import uz.click.merchant.clickmerchant.views.main.reports.dialog.OnPaymentCancelListener
import uz.click.merchant.clickmerchant.views.main.reports.model.ReportItem
import uz.click.merchant.clickmerchant.views.main.reports.utils.StickHeaderItemDecoration

class ReportsFragment : BaseFragment(), ReportsContract.View {

    /**
     * Used from onViewCreated onward, so injection must be complete before the view is created.
     */
    @Inject
    lateinit var presenter: ReportsPresenter
    /**
     * Both spinner adapters start empty and are replaced wholesale when the presenter delivers its
     * lists.
     */
    private lateinit var serviceSprAdapter: ArrayAdapter<String>
    private lateinit var merchantSprAdapter: ArrayAdapter<String>
    /**
     * Currency suffix appended to every total; read in onViewCreated because getString needs an
     * attached context.
     */
    private var abbr: String = ""
    /**
     * The open cancel dialog is kept so paymentCanceled and paymentCancelError can dismiss it or
     * report into it.
     */
    private var dialog: CancelPaymentDialog? = null
    private lateinit var adapter: ReportListAdapter
    /**
     * -1 means all-reports mode; any other value pins the fragment to that service, and refresh
     * and post-cancel reloads branch on it.
     */
    private var serviceId = -1
    /**
     * Uses the default locale's symbols; in an English locale 1234567.891 is shown as
     * 1,234,567.89.
     */
    private val decimalFormat = DecimalFormat("#,###.##")
    private val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
    /**
     * Set true when a page is requested and false again by setReportData, clear or any error
     * callback, so the scroll listener never asks twice at once.
     */
    private var isLoading = false
    /**
     * Set true only by setPagesCount and back to false only by clear().
     */
    private var isLastPage = false
    private var currentPage = PAGE_START
    /**
     * Spinner row 0 is a prompt, so spinner position p maps to serviceList[p - 1] and
     * merchantList[p - 1].
     */
    private var serviceList = arrayListOf<Service>()
    private var merchantList = arrayListOf<Merchant>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_reports, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        abbr = getString(R.string.sum)
        adapter = ReportListAdapter(requireContext())
        val llManager = LinearLayoutManager(context)
        rvReports.layoutManager = llManager
        rvReports.adapter = adapter
        rvReports.addItemDecoration(StickHeaderItemDecoration(adapter))
        rvReports.setHasFixedSize(true)

        adapter.setListener(object : OnPaymentCancelClicked {
            override fun onCancelClicked(item: ReportItem) {
                // The presenter keeps the row to cancel, so the dialog's callback only has to pass
                // the location.
                presenter.setItemToCancel(item)
                dialog = CancelPaymentDialog.newInstance(item.phoneNumber, item.amount)
                dialog?.show(childFragmentManager, "CancelDialog")
                dialog?.setListener(object : OnPaymentCancelListener {
                    override fun onCancel(location: String) {
                        presenter.cancelPayment(location)
                    }
                })
            }
        })

        rvReports.addOnScrollListener(object : PaginationScrollListener(llManager) {
            override fun loadMoreItems() {
                // Marked as loading before the request; from the start page 1 the first scroll to
                // the end asks for page 2.
                isLoading = true
                currentPage++
                presenter.loadMore(currentPage)
            }

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }
        })

        // Null for both bounds drops the date range; the progress bar stays until hideProgressBar
        // or an error callback hides it.
        llDisableFilter.setOnClickListener {
            presenter.setFilters(null, null)
            showProgressBar()
            llFilters.visibility = View.GONE
        }

        // With no arguments neither branch runs, so no role, service or report loading starts
        // here.
        val args = arguments
        if (args != null) {
            serviceId = args.getInt(MainScreenActivity.SERVICE_ID)
            when {
                serviceId == -1 -> {
                    llServiceData.visibility = View.GONE
                    line.visibility = View.GONE
                    llSpinners.visibility = View.VISIBLE
                    shadow.visibility = View.VISIBLE
                    // The role is requested before the reports.
                    presenter.initRole()
                    presenter.getAllReports()
                }
                else -> {
                    // SERVICE_MODE goes with a service id in every call here; MERCHANT_MODE goes
                    // with a merchant id.
                    presenter.setReportMode(ReportsPresenter.SERVICE_MODE)
                    // The mode is set before the role and the service are loaded, so those calls
                    // run in service mode.
                    presenter.initRole()
                    presenter.initService(serviceId)
                    llServiceData.visibility = View.VISIBLE
                    line.visibility = View.VISIBLE
                    llSpinners.visibility = View.GONE
                    shadow.visibility = View.GONE
                }
            }
        }

        // Listeners are attached to these placeholder adapters; the set*Spinner methods later swap
        // in filled ones.
        serviceSprAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item)
        serviceSprAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spServices.adapter = serviceSprAdapter

        merchantSprAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item)
        merchantSprAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spMerchants.adapter = merchantSprAdapter

        spServices.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the prompt row, which is also the row selected when a new adapter
                // is set, so it changes nothing; picking position 2 selects serviceList[1].
                if (position != 0) {
                    showProgressBar()
                    presenter.setServiceId(serviceList[position - 1].id)
                    presenter.setReportMode(ReportsPresenter.SERVICE_MODE)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        spMerchants.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Same mapping as the service spinner, but here the mode is switched before the
                // merchant id is set.
                if (position != 0) {
                    showProgressBar()
                    presenter.setReportMode(ReportsPresenter.MERCHANT_MODE)
                    presenter.setMerchantId(merchantList[position - 1].id)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        // Resets paging and empties the list before reloading. In service mode, filters are
        // cleared and the service id and mode are set again before refreshService. Otherwise an
        // unfiltered reload goes through setFilters.
        swipeRefreshLayout.setOnRefreshListener {
            llFilters.visibility = View.GONE
            clear()
            adapter.items.clear()
            adapter.notifyDataSetChanged()
            if (serviceId != -1) {
                presenter.clearFilters()
                presenter.setServiceId(serviceId)
                presenter.setReportMode(ReportsPresenter.SERVICE_MODE)
                presenter.refreshService(serviceId)
            } else {
                presenter.setFilters(null, null)
            }
        }
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorBlue))

    }

    /**
     * The cast requires the presenter to pass an ArrayList; a prompt row is put first, then one
     * name per merchant in list order.
     */
    override fun setMerchantSpinner(merchants: List<Merchant>) {
        merchantList = merchants as ArrayList<Merchant>
        val items = arrayListOf<String>()
        items.add(requireContext().getString(R.string.report_choose_filial))
        for (i in 0 until merchants.size) {
            items.add(merchants[i].name)
        }
        merchantSprAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, items)
        merchantSprAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spMerchants.adapter = merchantSprAdapter
    }

    /**
     * Same as setMerchantSpinner, using each service's short name; the stored list must stay
     * aligned with the rows for the position - 1 lookup.
     */
    override fun setServicesSpinner(services: List<Service>) {
        serviceList = services as ArrayList<Service>
        val items = arrayListOf<String>()
        items.add(getString(R.string.report_choose_service))
        for (i in 0 until services.size) {
            items.add(services[i].serviceShortName)
        }
        serviceSprAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, items)
        serviceSprAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spServices.adapter = serviceSprAdapter

    }

    /**
     * The merchant picker row is shown only when the role may see services; the role is also
     * passed to the adapter.
     */
    override fun setRole(role: UserRole) {
        if (role.hasPermissionForSeeServices()) {
            llMerchants.visibility = View.VISIBLE
        } else {
            llMerchants.visibility = View.GONE
        }
        adapter.setRole(role)
    }

    /**
     * Ends the service-mode load: each total is formatted with the currency suffix, then the
     * progress bar is hidden.
     */
    override fun setServiceData(name: String, forDay: Double, forWeek: Double, forMonth: Double) {
        tvServiceName.text = name
        tvTodayPayments.text = "${decimalFormat.format(forDay)} $abbr"
        tvWeeklyPayments.text = "${decimalFormat.format(forWeek)} $abbr"
        tvMonthlyPayments.text = "${decimalFormat.format(forMonth)} $abbr"
        hideProgressBar()
    }

    /**
     * The adapter's items are replaced, not appended to, so each call must carry every row to
     * show, including earlier pages.
     */
    override fun setReportData(reports: ArrayList<ReportItem>) {
        swipeRefreshLayout.isRefreshing = false
        if (reports.isEmpty()) {
            tvEmptyList.text = getString(R.string.list_is_empty)
        } else {
            tvEmptyList.text = ""
        }
        isLoading = false
        adapter.items = reports
        adapter.notifyDataSetChanged()
    }

    /**
     * With 3 pages and pageNumber 3 paging stops; any other pair leaves the flag as it was.
     */
    override fun setPagesCount(pagesCount: Int, pageNumber: Int) {
        if (pagesCount == pageNumber) {
            isLastPage = true
        }
    }

    /**
     * Sends paging back to page 1 with no request pending and more pages allowed.
     */
    override fun clear() {
        currentPage = PAGE_START
        isLoading = false
        isLastPage = false
    }

    override fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    private fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    /**
     * After a successful cancel, service mode resets filters, service id and mode, then refreshes
     * 200 ms later on a Handler. All-reports mode reloads at once without a date filter.
     */
    override fun paymentCanceled() {
        dialog?.dismiss()
        showProgressBar()
        llFilters.visibility = View.GONE
        if (serviceId != -1) {
            presenter.clearFilters()
            presenter.setServiceId(serviceId)
            presenter.setReportMode(ReportsPresenter.SERVICE_MODE)
            Handler().postDelayed({
                showProgressBar()
                presenter.refreshService(serviceId)
            }, 200)
        } else {
            presenter.setFilters(null, null)
        }
    }

    override fun paymentCancelError(errorNote: String?) {
        dialog?.paymentCancelError(errorNote)
    }

    /**
     * The chosen end bound is shown one day earlier, so a to value falling on the 8th is labelled
     * with the 7th. The presenter still receives the raw bounds.
     */
    override fun openFiltersDialog() {
        val dialog = FilterDialog()
        dialog.show(childFragmentManager, "FilterDialog")
        dialog.setListener(object : OnFilterApplyListener {
            override fun onDateFilterApplied(from: Long, to: Long) {
                presenter.setFilters(from, to)
                showProgressBar()
                tvEmptyList.text = ""
                llFilters.visibility = View.VISIBLE
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = to
                calendar.add(Calendar.DATE, -1)
                tvDate.text = simpleDateFormat.format(from) + " - " + simpleDateFormat.format(calendar.timeInMillis)
            }
        })
    }

    /**
     * Clears loading state so paging can resume; Retry drops the date filter and reloads.
     */
    override fun showError(message: String?) {
        hideProgressBar()
        swipeRefreshLayout.isRefreshing = false
        isLoading = false
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.setNegativeButton(getString(R.string.retry)) { dialog, _ ->
            presenter.setFilters(null, null)
            showProgressBar()
            llFilters.visibility = View.GONE
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Stops every loading indicator and offers only an OK button.
     */
    override fun showConnectionError() {
        progressBar.visibility = View.GONE
        swipeRefreshLayout.isRefreshing = false
        isLoading = false
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.waiting_exception))
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Offers the system settings screen, a retry that drops the date filter, or cancel.
     */
    override fun showErrorNetwork() {
        hideProgressBar()
        swipeRefreshLayout.isRefreshing = false
        isLoading = false
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.no_network_message))
        builder.setPositiveButton(getString(R.string.settings)) { dialog, _ ->
            startActivity(Intent(Settings.ACTION_SETTINGS))
            dialog.dismiss()
        }
        builder.setNeutralButton(getString(R.string.retry)) { dialog, _ ->
            presenter.setFilters(null, null)
            showProgressBar()
            llFilters.visibility = View.GONE
            dialog.dismiss()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * The dialog cannot be dismissed without OK, which hands control to the host activity; the
     * cast assumes the host is MainScreenActivity.
     */
    override fun showSessionError() {
        hideProgressBar()
        swipeRefreshLayout.isRefreshing = false
        isLoading = false
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.session_error))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            (activity as MainScreenActivity).sessionExpired()
            dialog.dismiss()
        }
        builder.show()
    }

    companion object {
        /**
         * First page number; currentPage starts here and is reset to it by clear().
         */
        private const val PAGE_START = 1
    }
}
