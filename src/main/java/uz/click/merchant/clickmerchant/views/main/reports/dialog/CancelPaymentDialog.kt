/*
 * Full-screen confirmation dialog for cancelling a payment. It shows the amount and phone number
 * passed through newInstance, with text chosen by the stored language id. When both location
 * permissions are granted, it keeps the latest GPS fix as a "latitude,longitude" string. Pressing
 * the cancel-payment button locks the form behind a progress bar and hands that string to the
 * OnPaymentCancelListener set through setListener. paymentCancelError is the way back: it unlocks
 * the form and shows a message.
 */
package uz.click.merchant.clickmerchant.views.main.reports.dialog

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.data.local.Preferences

class CancelPaymentDialog : DialogFragment() {

    /**
     * Groups digits by three with a space and keeps at most two fractional digits: 1234567.891
     * prints as "1 234 567" plus the locale's decimal mark and "89", while 50000.0 prints as "50
     * 000" with no fraction.
     */
    private val decimalFormat = DecimalFormat("#,###.##")
    /**
     * Latest fix as "latitude,longitude". It stays empty when a permission is missing or no fix
     * has arrived, and is passed as-is to onCancel.
     */
    private var location: String = ""
    /**
     * The listener registered for location updates in onViewCreated; onDestroyView removes it.
     */
    private var locationListener: LocationListener? = null

    init {
        decimalFormat.groupingSize = 3
        decimalFormat.maximumFractionDigits = 2
        // A fresh DecimalFormatSymbols takes every symbol from the default locale, so only the
        // grouping separator is forced to a space and the decimal mark still follows the locale.
        val symbols = DecimalFormatSymbols()
        symbols.groupingSeparator = ' '
        decimalFormat.decimalFormatSymbols = symbols
    }

    private var listener: OnPaymentCancelListener? = null

    fun setListener(listener: OnPaymentCancelListener) { this.listener = listener }

    companion object {
        /**
         * The phone goes under "PHONE" and the amount under "AMOUNT"; onViewCreated reads the same
         * keys back, so both sides must change together.
         */
        fun newInstance(phoneNumber: String?, amount: Double): CancelPaymentDialog {
            val fragment = CancelPaymentDialog()
            val args = Bundle()
            args.putString("PHONE", phoneNumber)
            args.putDouble("AMOUNT", amount)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Drops the title bar and makes the window fill the screen with a transparent background,
        // so everything visible comes from the inflated layout.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_cancel_payment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments fall back to an empty phone and an amount of 0.0.
        val phoneNumber = if (arguments == null) "" else arguments!!.getString("PHONE")
        val amount = arguments?.getDouble("AMOUNT")
                ?: 0.0

        // Language id 0 is Russian
        if (Preferences.getInstance().getLanguageID() == 0) {
            requireView().findViewById<TextView>(R.id.tvErrorTitle).text = "Вы уверены, что хотите аннулировать \nоплату на сумму "
            requireView().findViewById<TextView>(R.id.tvAmount).text = "${decimalFormat.format(amount)} c\u0443\u043c"

            val str = "\u0441 номера $phoneNumber?"
            val textToSpan = SpannableString(str)
            val span = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorBlue))
            // Colors only the number: with a 12-character phone the string is 22 characters long,
            // so the span runs from 9 to 21 and stops before the trailing question mark.
            textToSpan.setSpan(span, str.length - phoneNumber!!.length - 1, str.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.tvErrorSubtitle).text = textToSpan
        } else {
            val str = "$phoneNumber raqamidan kelgan summasi"
            val textToSpan = SpannableString(str)
            val span = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorBlue))
            // Here the number opens the sentence, so the span runs from 0 to its length.
            textToSpan.setSpan(span, 0, phoneNumber!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.tvErrorTitle).text = textToSpan
            requireView().findViewById<TextView>(R.id.tvAmount).text = "${decimalFormat.format(amount)} so\u2019m"
            requireView().findViewById<TextView>(R.id.tvErrorSubtitle).text = "to\u2019lovni haqiqatan ham qaytarmoqchimisiz?"
        }

        // Location is collected only when both fine and coarse permissions are granted; otherwise
        // location stays empty and the rest of the dialog works unchanged.
        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val listener = object : LocationListener {
                override fun onLocationChanged(loc: Location) {
                    location = "${loc.latitude},${loc.longitude}"
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle) {

                }

            }
            locationListener = listener
            val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Updates at most every 3 hours or 250 meters
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10800000L, 250.0f, listener)

            // Seeds location with the cached GPS fix at once, since the first update from the
            // request above may come much later.
            val lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            lastKnownLocation?.let { location = "${it.latitude},${it.longitude}" }
        }

        // Locks the form before calling the listener, so the request cannot be sent twice and the
        // dialog cannot be closed mid-request. paymentCancelError reverses each of these steps.
        requireView().findViewById<Button>(R.id.btnCancelPayments).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvErrorMsg).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llErrorText).visibility = View.INVISIBLE
            requireView().findViewById<Button>(R.id.btnCancelPayments).isEnabled = false
            requireView().findViewById<Button>(R.id.btnClose).isEnabled = false
            listener?.onCancel(location)
        }

        requireView().findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Unregisters the same object stored in onViewCreated before super runs; without
        // permissions nothing was registered and the field is null.
        locationListener?.let { (requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(it) }
        locationListener = null
        super.onDestroyView()
    }

    /**
     * Returns the form to its editable state after a failed cancel and shows errorNote in
     * tvErrorMsg. It needs the view to exist, because requireView throws otherwise.
     */
    fun paymentCancelError(errorNote: String?) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llErrorText).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btnCancelPayments).isEnabled = true
        requireView().findViewById<Button>(R.id.btnClose).isEnabled = true

        requireView().findViewById<TextView>(R.id.tvErrorMsg).text = errorNote
        requireView().findViewById<TextView>(R.id.tvErrorMsg).visibility = View.VISIBLE
    }
}
