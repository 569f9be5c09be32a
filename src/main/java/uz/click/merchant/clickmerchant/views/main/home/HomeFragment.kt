/*
 * Shows the merchant list and the today, weekly and monthly payment totals, rendering whatever the
 * injected presenter delivers. onViewCreated sets up number formatting and the list, then asks the
 * presenter to load. The presenter answers through setMainData, setMerchants or one of the error
 * dialogs. Every error path first hides the progress bar, and the retry buttons call initMerchants
 * again. Tapping a merchant hands its id to the host MainScreenActivity, so this fragment must be
 * hosted by that activity.
 */
package uz.click.merchant.clickmerchant.views.main.home

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseFragment
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.utils.StartSnapHelper
import uz.click.merchant.clickmerchant.views.main.LoadingCompleteEvent
import uz.click.merchant.clickmerchant.views.main.MainScreenActivity
import uz.click.merchant.clickmerchant.views.main.home.adapter.MerchantListAdapter
import uz.click.merchant.clickmerchant.views.main.home.adapter.OnMerchantItemClickListener

class HomeFragment : BaseFragment(), HomeContract.View {

    private lateinit var adapter: MerchantListAdapter

    @Inject
    lateinit var presenter: HomeContract.Presenter

    /**
     * With initUtils applied, 1234567.891 formats as "1 234 567.89" and 1500.0 as "1 500": zero
     * fractions are dropped and grouping uses a space, while the decimal mark comes from the
     * default locale.
     */
    private val decimalFormat = DecimalFormat("#,###.##")
    /**
     * Suffix appended to every total in setMainData; filled from R.string.sum in initUtils.
     */
    private var abbr: String? = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any total is formatted, since it sets the grouping separator and the
        // suffix.
        initUtils()
        // The adapter is created before initMerchants because setMerchants writes into it.
        adapter = MerchantListAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvServiceList).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvServiceList).adapter = adapter
        StartSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvServiceList))

        presenter.initMerchants()

        adapter.setListener(object : OnMerchantItemClickListener{
            override fun onItemClicked(position: Int, item: Merchant) {
                (activity as MainScreenActivity).openServicesFragment(item.id)
            }

        })

        // The layout animation set here is replayed by scheduleLayoutAnimation each time
        // setMerchants fills the list.
        val controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_bottom_to_top)
        requireView().findViewById<RecyclerView>(R.id.rvServiceList).layoutAnimation = controller
    }

    override fun setMerchants(merchants: ArrayList<Merchant>) {
        // A sticky post, so a subscriber that registers later still receives the completion event.
        EventBus.getDefault().postSticky(LoadingCompleteEvent())
        adapter.setItems(merchants)
        requireView().findViewById<RecyclerView>(R.id.rvServiceList).scheduleLayoutAnimation()
    }

    override fun setMainData(todayPayments: Double, weeklyPayments: Double, monthlyPayments: Double) {
        requireView().findViewById<TextView>(R.id.tvTodayPayments).text = decimalFormat.format(todayPayments) + " " + abbr
        requireView().findViewById<TextView>(R.id.tvWeeklyPayments).text = decimalFormat.format(weeklyPayments) + " " + abbr
        requireView().findViewById<TextView>(R.id.tvMonthlyPayments).text = decimalFormat.format(monthlyPayments) + " " + abbr
    }

    override fun disableProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    /**
     * Unlike the retry buttons in the dialogs, this path shows the progress bar again before
     * reloading.
     */
    override fun refreshView() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        presenter.initMerchants()
    }

    override fun showErrorNetwork() {
        disableProgressBar()
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.no_network_message))
        // Opens the system settings screen; no reload follows when the user comes back.
        builder.setPositiveButton(getString(R.string.settings)) { dialog, which ->
            startActivity(Intent(Settings.ACTION_SETTINGS))
            dialog.dismiss()
        }
        // Retry reloads without making the progress bar visible again.
        builder.setNeutralButton(getString(R.string.retry)) { _, _ ->
            presenter.initMerchants()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    override fun showError(message: String?) {
        disableProgressBar()
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
        }
        // The negative button is labelled retry and reloads, while OK only closes the dialog.
        builder.setNegativeButton(getString(R.string.retry)) { dialog, _ ->
            presenter.initMerchants()
            dialog.dismiss()
        }
        builder.show()
    }

    override fun showSessionError() {
        disableProgressBar()
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.session_error))
        // Not cancelable, so the only way out is OK, which hands control to the activity's
        // sessionExpired.
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.ok)) { dialog, which ->
            (activity as MainScreenActivity).sessionExpired()
            dialog.dismiss()
        }
        builder.show()
    }

    override fun showConnectionError() {
        disableProgressBar()
        val builder = AlertDialog.Builder(requireActivity())
        // Used for both WaitingConnectionException and DisconnectedException in the presenter, and
        // offers no retry.
        builder.setMessage(getString(R.string.waiting_exception))
        builder.setPositiveButton(getString(R.string.ok)) { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

    private fun initUtils() {
        decimalFormat.groupingSize = 3
        decimalFormat.maximumFractionDigits = 2

        // DecimalFormatSymbols() takes the default locale's symbols, so only the grouping
        // separator is overridden.
        val symbols = DecimalFormatSymbols()
        symbols.groupingSeparator = ' '
        decimalFormat.decimalFormatSymbols = symbols
        abbr = context?.resources?.getString(R.string.sum)
    }
}
