/*
 * Full-screen dialog that shows a QR code and USSD text for a service picked from the list passed
 * in through newInstance. onViewCreated builds the spinner adapter first and then fills it from
 * arguments. The spinner's first entry is a prompt, so position n maps to serviceList[n - 1]. With
 * exactly one service the spinner is hidden and that service's code is shown at once, and with
 * none an error text appears. All three buttons only dismiss.
 */
package uz.click.merchant.clickmerchant.views.main.invoices.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.zxing.WriterException
import kotlinx.android.synthetic.main.dialog_qrcode.view.*
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.utils.Functions

class QRCodeFragment : DialogFragment() {

    private var serviceSprAdapter: ArrayAdapter<String>? = null
    /**
     * Kept parallel to the spinner entries, shifted by one for the prompt.
     */
    private var serviceList: List<Service> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_qrcode, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setServiceList, which reaches the adapter through a safe call and would
        // silently add nothing if the adapter were still null.
        setSpinners()

        if (arguments != null) {
            // A missing key yields an empty list, which takes the no-service error branch.
            val services = requireArguments().getParcelableArrayList<Service>("Services") ?: ArrayList()
            setServiceList(services)
        }

        Functions.hideKeyboard(activity)

        requireView().btnInvoice.setOnClickListener { dismiss() }
        requireView().ivDelete.setOnClickListener { dismiss() }
        requireView().btnCancel.setOnClickListener { dismiss() }

    }

    private fun setSpinners() {
        serviceSprAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item)
        serviceSprAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().sprService.adapter = serviceSprAdapter
        requireView().sprService.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Position 0 is the prompt and hides both outputs. Position 2 renders
                // serviceList[1].
                if (position != 0) {
                    try {
                        requireView().ivQRCode.visibility = View.VISIBLE
                        requireView().tvUSSD.visibility = View.VISIBLE

                        requireView().ivQRCode.setImageBitmap(Functions.generateQRCODE(serviceList[position - 1].id))
                        requireView().tvUSSD.text = Functions.generateUSSD(serviceList[position - 1].id)

                    } catch (e: WriterException) {
                        // A WriterException from QR generation is shown as error text and the
                        // image is hidden.
                        showError(e.toString())
                        requireView().ivQRCode.visibility = View.GONE
                    }

                } else {
                    requireView().ivQRCode.visibility = View.GONE
                    requireView().tvUSSD.visibility = View.GONE
                }
            }

            // Nothing to do, because the outputs only change on an actual selection.
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    private fun setServiceList(services: List<Service>) {
        // The list is replaced before the spinner entries are rebuilt, so the index offset used by
        // the spinner handler matches.
        serviceList = services
        // Clearing first keeps repeated calls from appending duplicate entries.
        serviceSprAdapter?.clear()

        requireView().tvError.visibility = TextView.GONE

        // The prompt occupies index 0, which is why the handler subtracts one.
        serviceSprAdapter?.add(resources.getString(R.string.choose_service))

        for (service in services) {
            serviceSprAdapter?.add(service.serviceShortName)
        }

        serviceSprAdapter?.notifyDataSetChanged()

        // The spinner is shown only when there is a real choice, meaning more than one service.
        if (services.size > 1)
            requireView().rlService.visibility = RelativeLayout.VISIBLE
        else if (services.size == 1) {
            // A single service is rendered straight away, and a WriterException here is only
            // logged.
            requireView().rlService.visibility = RelativeLayout.GONE
            requireView().ivQRCode.visibility = View.VISIBLE
            requireView().tvUSSD.visibility = View.VISIBLE
            try {
                requireView().ivQRCode.setImageBitmap(Functions.generateQRCODE(serviceList[0].id))
                requireView().tvUSSD.text = Functions.generateUSSD(serviceList[0].id)
            } catch (e: WriterException) {
                e.printStackTrace()
            }

        } else {
            // An empty list shows the no-service message and hides the spinner.
            showError(resources.getString(R.string.error_have_not_service))
            requireView().rlService.visibility = RelativeLayout.GONE
        }
    }

    fun showError(text: String) {
        requireView().tvError.text = text
        requireView().tvError.visibility = View.VISIBLE
    }

    companion object {

        /**
         * The list travels in the arguments bundle, so it must be an ArrayList of Parcelable
         * Service objects.
         */
        fun newInstance(list: ArrayList<Service>): QRCodeFragment {
            val f = QRCodeFragment()
            val b = Bundle()
            b.putParcelableArrayList("Services", list)
            f.arguments = b
            return f
        }
    }
}
