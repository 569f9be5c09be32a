/*
 * Callback through which SpinnerAdapter reports the adapter position of a tapped entry.
 */
package uz.click.merchant.clickmerchant.views.main.reports.adapter

interface OnSpinnerItemSelectListener {

    fun itemSelected(position: Int)

}
