/*
 * Shows one merchant's name, its payment totals for today, the week and the month, and a list of
 * its services. onViewCreated prepares the number format and the adapter, then asks the injected
 * presenter to load the merchant chosen by the MERCHANT_ID argument. The ServiceListContract.View
 * methods below put the loaded data on screen, or show a dialog for each kind of error.
 * refreshView and the retry buttons of those dialogs load again with the same id.
 */
package uz.click.merchant.clickmerchant.views.main.services

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_service_list.*
import org.greenrobot.eventbus.EventBus
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseFragment
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.views.main.LoadingCompleteEvent
import uz.click.merchant.clickmerchant.views.main.MainScreenActivity
import uz.click.merchant.clickmerchant.views.main.services.adapter.OnServiceItemClickListener
import uz.click.merchant.clickmerchant.views.main.services.adapter.ServicesListAdapter

/**
 * One merchant's totals and services (argument MERCHANT_ID; negative for the merchant stored at
 * login). Tapping a service opens its reports.
 */
class ServiceListFragment : BaseFragment(), ServiceListContract.View {

    /**
     * lateinit: reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: ServiceListPresenter

    private lateinit var adapter: ServicesListAdapter
    /**
     * Up to two fraction digits, with trailing zeros dropped and thousands grouped. With the space
     * separator set in onViewCreated, 1500.0 shows as "1 500" and 1234567.891 as "1 234 567" plus
     * ",89" or ".89", depending on the default locale.
     */
    private val decimalFormat = DecimalFormat("#,###.##")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_service_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Symbols of the default locale, which LocaleManager sets. Only the grouping separator is
        // replaced, by a space.
        val symbols = DecimalFormatSymbols()
        symbols.groupingSeparator = ' '
        decimalFormat.decimalFormatSymbols = symbols
        // setServices writes to this adapter, so it must exist before the presenter's first result
        // arrives.
        adapter = ServicesListAdapter(requireContext())
        // The host must be MainScreenActivity; the cast throws if it is not.
        adapter.listener = object : OnServiceItemClickListener {
            override fun onItemClicked(position: Int, item: Service) {
                (activity as MainScreenActivity).openReportsFragment(item.id)
            }
        }
        rvServiceList.layoutManager = LinearLayoutManager(requireContext())
        rvServiceList.adapter = adapter
        // Starts the load. Its results and errors come back through the View methods below.
        presenter.initMerchant(merchantId())
    }

    /**
     * Missing arguments and a missing key both give -1, which the contract reads as the merchant
     * stored at login.
     */
    private fun merchantId() = arguments?.getInt(MainScreenActivity.MERCHANT_ID, -1) ?: -1

    /**
     * Loads the same merchant again; the retry buttons of the error dialogs call it.
     */
    fun refreshView() {
        presenter.initMerchant(merchantId())
    }

    override fun onDestroy() {
        // A load still running when the screen is closed then reaches no view.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    override fun disableProgress() {
        progressBar.visibility = View.GONE
    }

    override fun setMerchantData(name: String, today: Double, week: Double, month: Double) {
        val sum = getString(R.string.sum)
        tvMerchantName.text = name
        // Each total is formatted and followed by the R.string.sum text, for example "1 500" and
        // that text for 1500.0.
        tvTodayPayments.text = "${decimalFormat.format(today)} $sum"
        tvWeeklyPayments.text = "${decimalFormat.format(week)} $sum"
        tvMonthlyPayments.text = "${decimalFormat.format(month)} $sum"
    }

    override fun setServices(services: ArrayList<Service>) {
        // Lets the main screen's scanner and place-invoice buttons work, as HomeFragment does.
        EventBus.getDefault().postSticky(LoadingCompleteEvent())
        adapter.setItems(services)
    }

    override fun showError(message: String?) {
        // Every error path hides the progress bar first, because the load is over.
        disableProgress()
        // Here Retry is the negative button: it reloads and closes the dialog.
        AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
                .setNegativeButton(getString(R.string.retry)) { dialog, _ ->
                    refreshView()
                    dialog.dismiss()
                }
                .show()
    }

    override fun showSessionError() {
        disableProgress()
        // Not cancelable, so the user can only leave through OK. OK passes the expired session on
        // to MainScreenActivity.sessionExpired.
        AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.session_error))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                    (activity as MainScreenActivity).sessionExpired()
                    dialog.dismiss()
                }
                .show()
    }

    override fun showConnectionError() {
        disableProgress()
        AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.waiting_exception))
                .setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    override fun showErrorNetwork() {
        disableProgress()
        // Settings opens the system settings screen so a network can be turned on. An AlertDialog
        // closes on any button, so the neutral Retry needs no dismiss of its own.
        AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.no_network_message))
                .setPositiveButton(getString(R.string.settings)) { dialog, _ ->
                    startActivity(Intent(Settings.ACTION_SETTINGS))
                    dialog.dismiss()
                }
                .setNeutralButton(getString(R.string.retry)) { _, _ -> refreshView() }
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .show()
    }
}
