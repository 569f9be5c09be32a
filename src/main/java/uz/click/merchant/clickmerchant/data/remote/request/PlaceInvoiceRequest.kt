/*
 * Moshi-serialized body for placing an invoice; the server sees the JSON keys, not the property
 * names, e.g. param2 goes out as cntrg_info_param2.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

/**
 * The session key is sent as seskey, and only referer has a default.
 */
data class PlaceInvoiceRequest(
    @Json(name = "seskey") var sessionKey: String,
    @Json(name = "amount") var amount: Int,
    @Json(name = "service_Id") var serviceId: Int,
    @Json(name = "cntrg_info_param2") var param2: String,
    @Json(name = "cntrg_param_id") var paramId: Int,
    @Json(name = "http_referer") var referer: String = "",
    @Json(name = "user_phone") var userPhone: String,
    @Json(name = "merchant_phone") var merchantPhone: String,
    @Json(name = "is_merchant_invoice") var isMerchantInvoice: Int
)
