/*
 * Shows a full-screen dialog where the user picks one of the services passed to newInstance,
 * enters an amount that must fit that service's pay limits, and then opens ScannerActivity to read
 * a code. When the scanner returns a code, the dialog sends a payment request for the chosen
 * service, amount and code. Each outcome is reported as a toast, and the listener is told when a
 * payment is created or succeeds. The fields selectedService, otp and serviceList carry state
 * between the spinner, the scanner result and the request. The arguments must be read in
 * onViewCreated before setView, and otp must be set before requestServer runs.
 */
package uz.click.merchant.clickmerchant.views.main.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.DialogFragment

import butterknife.ButterKnife

import java.io.IOException
import java.text.DecimalFormat

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import uz.click.merchant.clickmerchant.App
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.remote.request.ScannerRequest
import uz.click.merchant.clickmerchant.data.remote.response.ScannerResponse
import uz.click.merchant.clickmerchant.utils.Functions
import uz.click.merchant.clickmerchant.utils.net.ErrorUtils
import uz.click.merchant.clickmerchant.utils.net.ServiceGenerator
import uz.click.merchant.clickmerchant.views.scanner.ScannerActivity

class ClickPassScannerDialog : DialogFragment() {

    /**
     * Index into serviceList, shifted one below the spinner position because of the prompt entry:
     * position 2 gives service 1, and the prompt at position 0 gives -1, meaning no service
     * applies.
     */
    private var selectedService = 0
    private var otp = ""
    /**
     * Replaced in onViewCreated by the list stored under "Services" in the arguments; it can
     * become null if that key is absent.
     */
    private var serviceList: List<Service>? = ArrayList()
    /**
     * Notified only for payment statuses 0 and 2, not for status 1.
     */
    private var listener: ClickPassListener? = null
    fun setListener(listener: ClickPassListener) { this.listener = listener }

    companion object {
        /**
         * The list goes into the arguments under the same "Services" key that onViewCreated reads.
         */
        fun newInstance(list: ArrayList<Service>): ClickPassScannerDialog {
            val dialog = ClickPassScannerDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("Services", list)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Drops the title and stretches the window to full screen, with a transparent window
        // background so only the inflated layout is visible.
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return inflater.inflate(R.layout.fragment_scanner, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(
            this,
            view
        )
        // Hides any keyboard left open by the screen that launched the dialog before the views are
        // wired up.
        closeKeyboard()
        arguments?.apply {
            // Must run before setView, because setSpinners and checkButtonState both read
            // serviceList.
            serviceList = getParcelableArrayList("Services")
        }

        setView()
    }

    private fun closeKeyboard() {
        val imm =
            view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Hides the keyboard before the superclass handles the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        closeKeyboard()
        super.onDismiss(dialog)
    }

    private fun setView() {
        requireView().findViewById<EditText>(R.id.etAmount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Each edit of the amount re-runs the limit check, so the scan button tracks the typed
            // value.
            override fun afterTextChanged(s: Editable) {
                checkButtonState()
            }
        })
        setSpinners()

        requireView().findViewById<Button>(R.id.btnInvoice).setOnClickListener {
            // request code 10 identifies the scanner result in onActivityResult
            startActivityForResult(
                Intent(context, ScannerActivity::class.java),
                10
            )
        }

        requireView().findViewById<LinearLayout>(R.id.llCancel).setOnClickListener { dismiss() }
    }

    private fun setSpinners() {
        // Holds the prompt followed by each service's short name in list order, which is what
        // makes spinner position p match service p - 1.
        val serviceAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item)
        serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<AppCompatSpinner>(R.id.sprService).adapter = serviceAdapter
        requireView().findViewById<AppCompatSpinner>(R.id.sprService).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // first spinner entry is the "choose service" prompt
                selectedService = position - 1
                checkButtonState()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                checkButtonState()
            }
        }

        // Clearing first keeps the prompt from being added twice, and any earlier error text is
        // hidden until the empty-list case shows it again.
        serviceAdapter.clear()
        requireView().findViewById<TextView>(R.id.tvError).visibility = View.GONE
        serviceAdapter.add(resources.getString(R.string.choose_service))
        serviceList?.let {
            for (item in it) {
                serviceAdapter.add(item.serviceShortName)
            }
            // The chooser is shown only when there is a real choice. With one service it stays
            // hidden, and with none the error text is shown and no service applies.
            if (it.size > 1) {
                requireView().findViewById<RelativeLayout>(R.id.rlService).visibility = View.VISIBLE
            } else if (it.size == 1) {
                requireView().findViewById<RelativeLayout>(R.id.rlService).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvError).text = resources.getString(R.string.qr_code_error)
                requireView().findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rlService).visibility = View.GONE
                selectedService = -1
            }

            serviceAdapter.notifyDataSetChanged()

        }
        // The scan button starts disabled until an amount fits the service.
        checkButtonState()
    }

    /**
     * The scan button is enabled only when the amount field is not empty, a service applies (a
     * single-service list counts as chosen), and the amount lies within the limits, both ends
     * included. For example, with limits 1000 and 5000000, "1000" enables the button and "999"
     * disables it. The hint is updated separately to show the limits.
     */
    private fun checkButtonState(){
        serviceList?.apply {
            val decimalFormat = DecimalFormat("#,###.##")
            if (requireView().findViewById<EditText>(R.id.etAmount).text.toString().isNotEmpty() &&
                (size == 1 || selectedService >= 0)
            ) {
                // Limits are cut to Int before the comparison, so a limit of 1000.5 is compared as
                // 1000.
                val minPayLimit = get(selectedService).minPayLimit.toInt()
                val maxPayLimit = get(selectedService).maxPayLimit.toInt()
                // The field takes digits only, so null means too long for an Int, above any limit.
                val amount =
                    requireView().findViewById<EditText>(R.id.etAmount).text.toString().toIntOrNull()
                requireView().findViewById<Button>(R.id.btnInvoice).isEnabled = amount != null && minPayLimit <= amount && amount <= maxPayLimit
            } else {
                requireView().findViewById<Button>(R.id.btnInvoice).isEnabled = false
            }

            // In a locale that groups with commas, the "#,###.##" pattern turns a limit of 1500000
            // into "1,500,000" in the hint. With no service chosen, the plain amount hint is
            // shown.
            if (size == 1 || selectedService >= 0) {
                val min: String = decimalFormat.format(get(selectedService).minPayLimit)
                val max: String = decimalFormat.format(get(selectedService).maxPayLimit)
                requireView().findViewById<EditText>(R.id.etAmount).hint =
                    "${getString(R.string.min_max_sum, min, max)} ${getString(R.string.sum)}"
            } else {
                requireView().findViewById<EditText>(R.id.etAmount).hint = getString(R.string.amount)
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes, and scanner results other than 100, are ignored. A
        // missing "click_pass" extra becomes an empty string, and the request is still sent.
        if (requestCode == 10) {
            // the scanner reports a read code with result 100
            if (resultCode == 100 && data != null) {
                otp = data.getStringExtra("click_pass") ?: ""
                requestServer()
            }
        }
    }

    private fun requestServer() {
        // Reads the current spinner choice and amount field when the scan result arrives, not the
        // values at the time the scanner was opened.
        val service = serviceList!![selectedService]
        val userAmount =
            Functions.clearText(requireView().findViewById<EditText>(R.id.etAmount).text.toString()).toInt()

        // When there is no connection, no client is built and only the no-network toast is shown.
        if (Functions.isConnectingToInternet()) {
            // The API client is created per request from the chosen service's merchantId and
            // secretKey.
            val apiService =
                ServiceGenerator.createService(service.merchantId, service.secretKey)

            apiService.payment(ScannerRequest(service.id, otp, userAmount))
                .enqueue(object : Callback<ScannerResponse> {
                    override fun onResponse(
                        call: Call<ScannerResponse>,
                        response: Response<ScannerResponse>
                    ) {
                        // With errorCode 0, paymentStatus decides the outcome. A negative value
                        // shows errorNote and keeps the dialog open. A value of 0 or 2 shows a
                        // message, notifies the listener and dismisses. A value of 1 shows the
                        // processing message and dismisses without notifying. Any other value does
                        // nothing. A nonzero errorCode shows errorNote.
                        if (response.isSuccessful && response.body() != null) {
                            if (response.body() != null && response.body()!!.errorCode == 0) {
                                if (response.body()!!.paymentStatus < 0) {
                                    showMessage(response.body()?.errorNote)
                                } else if (response.body()?.paymentStatus == 0) {
                                    showMessage(R.string.payment_created)
                                    listener?.onSuccess()
                                    dismiss()
                                } else if (response.body()?.paymentStatus == 1) {
                                    showMessage(R.string.payment_processing)
                                    dismiss()
                                } else if (response.body()?.paymentStatus == 2) {
                                    showMessage(R.string.payment_successful)
                                    listener?.onSuccess()
                                    dismiss()
                                }
                            } else {
                                showMessage(response.body()?.errorNote)
                            }
                        } else {
                            // For an HTTP error, error_note is taken from the parsed error body.
                            // If that parse throws IOException, or there is no error body, the
                            // generic QR error is shown instead.
                            if (response.errorBody() != null) {
                                try {
                                    val error = ErrorUtils.parseError(response)
                                    showMessage(error.error_note)
                                } catch (e: IOException) {
                                    showMessage(R.string.qr_code_error)
                                    e.printStackTrace()
                                }

                            } else {
                                showMessage(R.string.qr_code_error)
                            }
                        }
                    }

                    // Transport failures and exceptions raised while sending or reading the call
                    // all end in the same generic QR error toast, and the dialog stays open.
                    override fun onFailure(call: Call<ScannerResponse>, throwable: Throwable) {
                        showMessage(R.string.qr_code_error)
                    }

                })

        } else {
            showMessage(R.string.no_network_message)
        }
    }

    /**
     * Both overloads show errors, success and status messages alike as short toasts. They use the
     * application context, since a payment's reply may come after the dialog is closed.
     */
    fun showMessage(resId: Int) {
        Toast.makeText(
            App.getContext(),
            Functions.getRString(resId),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The message may be null, as when errorNote is missing from the body, and it is passed to the
     * toast unchanged.
     */
    fun showMessage(message: String?) {
        Toast.makeText(
            App.getContext(),
            message,
            Toast.LENGTH_SHORT
        ).show()
    }
}
