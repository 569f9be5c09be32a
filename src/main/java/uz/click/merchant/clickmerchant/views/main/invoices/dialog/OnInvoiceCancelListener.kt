/*
 * Callback that receives the id of the invoice the user confirmed cancelling.
 */
package uz.click.merchant.clickmerchant.views.main.invoices.dialog

interface OnInvoiceCancelListener {
    fun onCancelled(invoiceId: Int)
}
