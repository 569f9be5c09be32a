/*
 * A mutable report record whose properties all have defaults, so ReportItem() yields success 2 and
 * cancaleble true.
 */
package uz.click.merchant.clickmerchant.views.main.reports.model

data class ReportItem (
    var amount: Double = 0.0,
    var phoneNumber: String? = "",
    var success: Int = 2,
    var date: Long = 0,
    var dateTime: Long = 0,
    var payDocId: Int = 0,
    var cancaleble: Boolean = true,
    var itemType: Int = 0
)
