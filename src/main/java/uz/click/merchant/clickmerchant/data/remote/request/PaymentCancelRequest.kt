/*
 * Moshi-serialized body pairing a payment id and session key with a log_data string.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

data class PaymentCancelRequest(
    @Json(name = "payment_id") var paymentId: Int,
    @Json(name = "session_key") var sessionKey: String,
    @Json(name = "log_data") var logData: String

)
