/*
 * Carries one invoice decoded from JSON by Moshi; each @Json annotation maps a server key such as
 * dtime or cntrg_param2 to a differently named property.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.squareup.moshi.Json

/**
 * Optional strings default to "" but remain nullable, so callers must handle both an empty value
 * and null.
 */
data class InvoiceResponse(
    @Json(name = "id") var id: Int,
    @Json(name = "amount") var amount: Double,
    @Json(name = "cntrg_param2") var secondParam: String?="",
    @Json(name = "cntrg_param3") var thirdParam: String?="",
    @Json(name = "cntrg_param4") var forthParam: String?="",
    @Json(name = "cntrg_param5") var fifthParam: String?="",
    @Json(name = "dtime") var createdDate: String?="",
    @Json(name = "merchant_phone") var merchantPhone: String?="",
    @Json(name = "phone") var phone: String?="",
    @Json(name = "status") var status: Int,
    @Json(name = "pay_status") var payStatus: Int?,
    @Json(name = "status_note") var statusNote: String?,
    @Json(name="service_name") var serviceName:String,
    @Json(name = "service_short_name") var serviceShortName:String
)
