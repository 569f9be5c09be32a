/*
 * Callback through which ReportListAdapter passes on a report row whose cancel control was tapped.
 */
package uz.click.merchant.clickmerchant.views.main.reports.adapter

import uz.click.merchant.clickmerchant.views.main.reports.model.ReportItem

interface OnPaymentCancelClicked {

    fun onCancelClicked(item: ReportItem)

}
