/*
 * Receives a date range, in epoch milliseconds, chosen in the filter dialog.
 */
package uz.click.merchant.clickmerchant.views.main.reports.dialog

interface OnFilterApplyListener {

    fun onDateFilterApplied(from: Long, to: Long)
}
