/*
 * Holds one invoice row's fields, each mutable and defaulted so that an empty instance can be
 * built.
 */
package uz.click.merchant.clickmerchant.views.main.invoices.model

data class InvoiceItem(
    var id: Int = -1,
    var amount: Double = 0.0,
    var phoneNumber: String? = "",
    var success: Int = 1,
    var date: Long = 0,
    var dateTime: Long = 0,
    var itemType: Int = 0
)
