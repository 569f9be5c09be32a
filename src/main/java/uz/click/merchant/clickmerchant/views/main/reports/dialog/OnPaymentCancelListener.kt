/*
 * Receives the location string once a payment cancel is confirmed.
 */
package uz.click.merchant.clickmerchant.views.main.reports.dialog

interface OnPaymentCancelListener {
    fun onCancel(location: String)
}
