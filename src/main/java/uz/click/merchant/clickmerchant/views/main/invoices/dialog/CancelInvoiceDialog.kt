/*
 * Full-screen, title-less dialog that asks the user to cancel one invoice, whose id arrives in its
 * arguments through newInstance. Pressing the cancel button hides any old error, shows progress,
 * disables the button and passes the id to OnInvoiceCancelListener. The dialog does not dismiss
 * itself afterwards. The caller then either dismisses it or calls invoiceCancelError, which
 * re-enables the button and shows the message. The close button and the X icon only dismiss.
 */
package uz.click.merchant.clickmerchant.views.main.invoices.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import kotlinx.android.synthetic.main.dialog_cancel_invoice.view.*
import uz.click.merchant.clickmerchant.R

class CancelInvoiceDialog : DialogFragment() {

    /**
     * Held only in this field and not in arguments, so it must be set on the instance being shown.
     * Without it, the button shows progress and stays disabled.
     */
    private var listener: OnInvoiceCancelListener? = null

    fun setListener(listener: OnInvoiceCancelListener) { this.listener = listener }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Stretches the window to full screen, and the transparent background leaves only the
        // inflated layout visible.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_cancel_invoice, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when the fragment was not built through newInstance, and the non-null assertion on
        // tap then throws.
        val invoiceId = arguments?.getInt("INVOICE_ID")

        requireView().btnClose.setOnClickListener { dismiss() }

        requireView().btnCancelInvoice.setOnClickListener {
            requireView().tvErrorMsg.visibility = View.GONE
            requireView().progressBar.visibility = View.VISIBLE
            // Blocks repeat requests until invoiceCancelError turns the button back on.
            requireView().btnCancelInvoice.isEnabled = false
            listener?.onCancelled(invoiceId!!)
        }

        requireView().ivCancel.setOnClickListener { dismiss() }
    }

    companion object {

        fun newInstance(invoiceId: Int): CancelInvoiceDialog {

            val f = CancelInvoiceDialog()
            val b = Bundle()
            b.putInt("INVOICE_ID", invoiceId)
            f.arguments = b
            return f
        }
    }

    /**
     * Needs the view to exist, because requireView throws after the view is destroyed.
     */
    fun invoiceCancelError(msg: String) {
        requireView().progressBar.visibility = View.GONE
        requireView().btnCancelInvoice.isEnabled = true
        requireView().tvErrorMsg.visibility = View.VISIBLE
        requireView().tvErrorMsg.text = msg
    }
}
