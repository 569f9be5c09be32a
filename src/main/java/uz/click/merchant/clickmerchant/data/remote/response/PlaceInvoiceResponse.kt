/*
 * Carries a server reply parsed by Moshi; clickClientId, invoiceId and ussdLink are nullable, so
 * the JSON may omit or null them, while error, errorNote and success must be present.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.squareup.moshi.Json

data class PlaceInvoiceResponse(

    @Json(name = "click_client_id") val clickClientId: Int?,
    @Json(name = "error") val error: Int,
    @Json(name = "error_note") val errorNote: String,
    @Json(name = "invoice_id") val invoiceId: Int?,
    @Json(name = "success") val success: Int,
    @Json(name = "ussd_link") val ussdLink: String?
)
