/*
 * Settings screen that shows the app version, switches the interface language between Russian and
 * Uzbek, and lists services with their payment limits. When the view is created, it highlights the
 * current language's tab and then asks the injected presenter to load services. The presenter
 * answers later, on the main thread, through setServices. A language tap stores the new locale,
 * restyles the two tabs and restarts the host activity. setServices fills a spinner with service
 * names and picks a layout by count: no services, a single fixed service, or a spinner driven by
 * selection.
 */
package uz.click.merchant.clickmerchant.views.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat

import java.text.DecimalFormat

import javax.inject.Inject

import uz.click.merchant.clickmerchant.BuildConfig
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseFragment
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.utils.LocaleManager

class SettingsFragment : BaseFragment(), SettingsContract.View {

    @Inject
    lateinit var presenter: SettingsContract.Presenter

    /**
     * Uses the default locale's grouping symbol, unlike the list adapter, which forces a space. It
     * keeps at most two decimals, so 1500000.5 shows as "1,500,000.5" in an English-style locale.
     */
    val decimalFormat = DecimalFormat("#,###.##")

    /**
     * Rebuilt on every setServices call. It holds the short names in the same order as the
     * services list, so a spinner position indexes that list directly.
     */
    private var serviceSprAdapter: ArrayAdapter<String?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the saved language so the tabs match it on first show. Any value other than
        // Russian is styled as Uzbek.
        val locale = LocaleManager.getLanguage(requireContext())

        if (locale == LocaleManager.LANGUAGE_RUSSIAN) {
            view.findViewById<TextView>(R.id.tvRussian).background = ContextCompat.getDrawable(requireContext(), R.drawable.lang_left_sel_bg)
            view.findViewById<TextView>(R.id.tvRussian).setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

            view.findViewById<TextView>(R.id.tvUzbek).background = ContextCompat.getDrawable(requireContext(), R.drawable.lang_right_def_bg)
            view.findViewById<TextView>(R.id.tvUzbek).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        } else {
            view.findViewById<TextView>(R.id.tvRussian).background = ContextCompat.getDrawable(requireContext(), R.drawable.lang_left_def_bg)
            view.findViewById<TextView>(R.id.tvRussian).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))

            view.findViewById<TextView>(R.id.tvUzbek).background = ContextCompat.getDrawable(requireContext(), R.drawable.lang_right_sel_bg)
            view.findViewById<TextView>(R.id.tvUzbek).setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }

        // The localized prefix is followed directly by the build's version name, with no separator
        // added.
        view.findViewById<TextView>(R.id.tvVersion).text = "${context?.getString(R.string.app_version)}${BuildConfig.VERSION_NAME}"

        // Loading is asynchronous, so setServices runs after onViewCreated returns and relies on
        // requireView, which throws if the view is gone by then.
        presenter.initServices()

        // The locale is stored before recreateWindow so it is in place when the activity restarts.
        // The tab restyling only covers the brief moment before that.
        view.findViewById<TextView>(R.id.tvRussian).setOnClickListener {
            LocaleManager.setNewLocale(requireContext(), LocaleManager.LANGUAGE_RUSSIAN)

            view.findViewById<TextView>(R.id.tvRussian).background = ContextCompat.getDrawable(requireContext(), R.drawable.lang_left_sel_bg)
            view.findViewById<TextView>(R.id.tvRussian).setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

            view.findViewById<TextView>(R.id.tvUzbek).background = ContextCompat.getDrawable(requireContext(), R.drawable.lang_right_def_bg)
            view.findViewById<TextView>(R.id.tvUzbek).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))

            recreateWindow()
        }

        // Mirrors the Russian handler with the selected and default styles swapped.
        view.findViewById<TextView>(R.id.tvUzbek).setOnClickListener {
            LocaleManager.setNewLocale(requireContext(), LocaleManager.LANGUAGE_UZBEK)

            view.findViewById<TextView>(R.id.tvRussian).background = ContextCompat.getDrawable(requireContext(), R.drawable.lang_left_def_bg)
            view.findViewById<TextView>(R.id.tvRussian).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))

            view.findViewById<TextView>(R.id.tvUzbek).background = ContextCompat.getDrawable(requireContext(), R.drawable.lang_right_sel_bg)
            view.findViewById<TextView>(R.id.tvUzbek).setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

            recreateWindow()
        }
    }

    /**
     * Restarts the host activity with its own intent and no animation, so the screen is rebuilt.
     * finish only schedules the close, so startActivity still runs afterwards. Both transitions
     * are set to 0 to suppress the closing and opening animations.
     */
    private fun recreateWindow() {
        activity?.finish()
        activity?.overridePendingTransition(0, 0)

        startActivity(activity?.intent)
        activity?.overridePendingTransition(0, 0)
    }

    override fun setServices(services: ArrayList<Service>) {

        // A fresh adapter per call discards names from any earlier load instead of appending to
        // them.
        serviceSprAdapter = ArrayAdapter<String?>(requireContext(), android.R.layout.simple_spinner_item).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        requireView().findViewById<AppCompatSpinner>(R.id.sprService).adapter = serviceSprAdapter

        // Names are added in list order, which keeps spinner positions aligned with the indices
        // the selection listener reads.
        services.forEach {
            serviceSprAdapter?.add(it.serviceShortName)
        }
        serviceSprAdapter?.notifyDataSetChanged()

        // With zero services, both rlFullServiceView and the spinner block are hidden.
        if (services.size == 0) {
            requireView().findViewById<RelativeLayout>(R.id.rlFullServiceView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llServices).visibility = View.GONE
        } else if (services.size == 1) {
            requireView().findViewById<LinearLayout>(R.id.llServices).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvServiceName).text = services[0].serviceShortName
            requireView().findViewById<TextView>(R.id.tvMinPayment).text = "${decimalFormat.format(services[0].minPayLimit)} ${context?.getString(R.string.sum)}"
            requireView().findViewById<TextView>(R.id.tvMaxPayment).text = "${decimalFormat.format(services[0].maxPayLimit)} ${context?.getString(R.string.sum)}"
        } else {
            requireView().findViewById<RelativeLayout>(R.id.serviceView).visibility = View.GONE
        }

        // The listener is set in every case. The spinner also reports its initial selection,
        // position 0, so the first service's limits appear without a tap.
        requireView().findViewById<AppCompatSpinner>(R.id.sprService).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Guards the empty case, where the spinner has no items. The index comes from
                // selectedItemPosition, which points to the same row as the position parameter.
                if (services.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvMinPayment).text = "${decimalFormat.format(services[requireView().findViewById<AppCompatSpinner>(R.id.sprService).selectedItemPosition].minPayLimit)} ${context?.getString(R.string.sum)}"
                    requireView().findViewById<TextView>(R.id.tvMaxPayment).text = "${decimalFormat.format(services[requireView().findViewById<AppCompatSpinner>(R.id.sprService).selectedItemPosition].maxPayLimit)} ${context?.getString(R.string.sum)}"
                }
            }

            // There is nothing to clear, so the last limits shown stay.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

}
