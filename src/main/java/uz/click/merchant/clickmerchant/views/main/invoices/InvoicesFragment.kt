/*
 * Shows the merchant's invoices in a list and lets the user place a new invoice, show a QR code or
 * cancel an invoice, passing every action to the injected presenter. The presenter must be
 * injected before onViewCreated, which builds the list and requests the invoices at once. Placing
 * an invoice goes through the PlaceInvoiceDialog held in invoiceDialog: the dialog asks for
 * service parameters and submits the form through the presenter, and the answers come back through
 * setServiceParam, invoicePlaced or invoicePlaceError. Cancelling works the same way through the
 * CancelInvoiceDialog held in dialog, and a successful placement or cancel reloads the list.
 */
package uz.click.merchant.clickmerchant.views.main.invoices

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseFragment
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.remote.response.PlaceInvoiceResponse
import uz.click.merchant.clickmerchant.data.remote.response.ServiceParam
import uz.click.merchant.clickmerchant.views.main.MainScreenActivity
import uz.click.merchant.clickmerchant.views.main.dialog.OnPlaceInvoiceListener
import uz.click.merchant.clickmerchant.views.main.dialog.PlaceInvoiceDialog
import uz.click.merchant.clickmerchant.views.main.invoices.adapter.InvoicesListAdapter
import uz.click.merchant.clickmerchant.views.main.invoices.adapter.OnInvoiceCancelClicked
import uz.click.merchant.clickmerchant.views.main.invoices.dialog.CancelInvoiceDialog
import uz.click.merchant.clickmerchant.views.main.invoices.dialog.OnInvoiceCancelListener
import uz.click.merchant.clickmerchant.views.main.invoices.dialog.QRCodeFragment
import uz.click.merchant.clickmerchant.views.main.invoices.model.InvoiceItem

class InvoicesFragment : BaseFragment(), InvoicesContract.View {
    @Inject
    lateinit var presenter: InvoicesContract.Presenter
    /**
     * Holds the most recently opened cancel dialog, which invoiceCanceled, invoiceCancelError and
     * the error methods act on; it stays set after the dialog is dismissed.
     */
    private var dialog: CancelInvoiceDialog? = null
    /**
     * Holds the most recently opened place-invoice dialog, so the presenter's parameters, success
     * and errors reach it; it is null until openPlaceInvoice first runs.
     */
    private var invoiceDialog: PlaceInvoiceDialog? = null
    lateinit var adapter: InvoicesListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_invoices, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created here, so setInvoices must not run before onViewCreated or the
        // lateinit adapter throws.
        adapter = InvoicesListAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvInvoiceList).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvInvoiceList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvInvoiceList).setHasFixedSize(true)
        adapter.setListener(object : OnInvoiceCancelClicked {
            override fun onCancelClicked(item: InvoiceItem) {
                // Each cancel tap replaces the stored dialog, so the presenter's answers go to the
                // newest one.
                dialog = CancelInvoiceDialog.newInstance(item.id)
                // This dialog uses the parent fragment manager, while the place and QR dialogs use
                // childFragmentManager.
                dialog?.show(fragmentManager!!, "INVOICE_CANCEL")
                // A confirmed cancellation hands the invoice id to the presenter, whose answer
                // arrives at invoiceCanceled, invoiceCancelError or showCancelError.
                dialog?.setListener(object : OnInvoiceCancelListener {
                    override fun onCancelled(invoiceId: Int) {
                        presenter.cancelInvoice(invoiceId)
                    }
                })
            }
        })
        // Loads the list as soon as the view exists, and the result comes back through
        // setInvoices.
        presenter.getInvoices()

        requireView().findViewById<LinearLayout>(R.id.llPlaceInvoice).setOnClickListener {
            presenter.openPlaceInvoiceDialog()
        }

        requireView().findViewById<LinearLayout>(R.id.llQrCode).setOnClickListener {
            presenter.openQrCodeDialog()
        }

    }

    override fun refreshView() {
        presenter.getInvoices()
    }

    override fun openQrCodeDialog(services: List<Service>) {
        // The presenter must pass an ArrayList, because this cast throws ClassCastException for
        // any other List.
        val qrCodeDialog = QRCodeFragment.newInstance(services as ArrayList<Service>)
        qrCodeDialog.show(childFragmentManager, "QrCode")
    }

    override fun openPlaceInvoice(services: List<Service>) {
        invoiceDialog = PlaceInvoiceDialog.newInstance(services as ArrayList<Service>)
        invoiceDialog?.show(childFragmentManager, "Invoice")
        // onPlace forwards the form fields unchanged to the presenter, and getParam requests the
        // chosen service's parameters, which come back in setServiceParam.
        invoiceDialog?.setListener(object : OnPlaceInvoiceListener {
            override fun onPlace(
                serviceId: Int,
                strPhone: String?,
                strAmount: String?,
                strDescription: String?,
                strParams: String?,
                paramId: Int,
                userphone: String?
            ) {
                presenter.placeInvoice(serviceId, strPhone, strAmount, strDescription, strParams, paramId, userphone)
            }

            override fun getParam(serviceId: Int) {
                presenter.getServiceParam(serviceId)
            }

        })
    }

    override fun setServiceParam(params: List<ServiceParam>?) {
        // Does nothing if no place dialog has been opened yet.
        invoiceDialog?.setServiceParams(params)
    }

    override fun invoicePlaced(response: PlaceInvoiceResponse?) {
        // The alert's text is the response's errorNote, so a null response shows an alert with no
        // message, and pressing OK reloads the list.
        invoiceDialog?.dismiss()
        AlertDialog.Builder(requireContext()).apply {
            setMessage(response?.errorNote)
            setPositiveButton(getString(R.string.ok)) { d, _ ->
                d.dismiss()
                presenter.getInvoices()
            }
            show()
        }
    }

    override fun invoicePlaceError(errorNote: String) {
        invoiceDialog?.showError(errorNote)
    }

    override fun showSessionError() {
        // Clears any error in an open cancel dialog, then shows an alert that can only be closed
        // with OK, which calls the activity's sessionExpired; the host must be a
        // MainScreenActivity or the cast throws.
        dialog?.invoiceCancelError("")
        AlertDialog.Builder(requireContext()).apply {
            setMessage(getString(R.string.session_error))
            setCancelable(false)
            setPositiveButton(getString(R.string.ok)) { d, _ ->
                (activity as MainScreenActivity).sessionExpired()
                d.dismiss()
            }
            show()
        }
    }

    override fun showError(message: String?) {
        AlertDialog.Builder(requireActivity()).apply {
            setMessage(message)
            setPositiveButton(getString(R.string.ok)) { d, _ ->
                d.dismiss()
            }
            show()
        }
    }

    override fun showCancelError(message: String?) {
        // Clears the cancel dialog's own error text and shows the message in a separate alert
        // instead.
        dialog?.invoiceCancelError("")
        AlertDialog.Builder(requireActivity()).apply {
            setMessage(message)
            setPositiveButton(getString(R.string.ok)) { d, _ ->
                d.dismiss()
            }
            show()
        }
    }

    override fun showConnectionError() {
        // Hides the spinner first so it doesn't stay running behind the alert.
        hideProgressBar()
        AlertDialog.Builder(requireActivity()).apply {
            setMessage(getString(R.string.waiting_exception))
            setPositiveButton(getString(R.string.ok)) { d, _ ->
                d.dismiss()
            }
            show()
        }
    }

    override fun showErrorNetwork() {
        hideProgressBar()
        AlertDialog.Builder(requireActivity()).apply {
            setMessage(getString(R.string.no_network_message))
            // The Settings button opens the system settings screen so the user can turn a network
            // on.
            setPositiveButton(getString(R.string.settings)) { d, _ ->
                startActivity(Intent(Settings.ACTION_SETTINGS))
                d.dismiss()
            }
            setNegativeButton(getString(R.string.cancel)) { d, _ ->
                d.dismiss()
            }
            show()
        }
    }

    override fun invoiceCanceled() {
        // Closes the cancel dialog and reloads the list so the cancelled invoice shows its new
        // state.
        dialog?.dismiss()
        presenter.getInvoices()
    }

    override fun invoiceCancelError(msg: String) {
        // Shows the message inside the open cancel dialog instead of in a separate alert.
        dialog?.invoiceCancelError(msg)
    }

    override fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun setInvoices(invoices: ArrayList<InvoiceItem>) {
        // An empty list shows a placeholder text, and any other list clears it.
        if (invoices.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tvEmptyList).text = requireContext().getString(R.string.invoice_list_empty)
        } else {
            requireView().findViewById<TextView>(R.id.tvEmptyList).text = ""
        }
        // The adapter takes this list itself, not a copy, and every row is redrawn.
        adapter.items = invoices
        adapter.notifyDataSetChanged()
    }

}
