/*
 * Moshi-serialized body carrying a session key and invoice id for cancellation.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

data class InvoiceCancelRequest(
    @Json(name = "session_key") var sessionKey: String,
    @Json(name = "invoice_id") var invoiceId: Int

)
