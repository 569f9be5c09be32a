/*
 * Callback that receives the waiting invoice whose cancel control was tapped.
 */
package uz.click.merchant.clickmerchant.views.main.invoices.adapter

import uz.click.merchant.clickmerchant.views.main.invoices.model.InvoiceItem

interface OnInvoiceCancelClicked {
    fun onCancelClicked(item: InvoiceItem)
}
