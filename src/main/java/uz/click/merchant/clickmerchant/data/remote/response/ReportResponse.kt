/*
 * Holds one entry of a payment report read from JSON through Moshi. Each property is bound to a
 * snake_case key by its Json annotation, so renaming a property leaves the wire key unchanged.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.squareup.moshi.Json

/**
 * Properties typed String? with an empty-string default may be missing or null in the payload. The
 * other non-null properties, such as amount and status, have no default, so Moshi's Kotlin
 * adapters reject a payload that lacks them.
 */
data class ReportResponse(
    @Json(name = "amount")
    var amount: Double,
    @Json(name = "cancellable")
    var cancellable: Int,
    @Json(name = "card_number")
    var cardNumber: String,
    @Json(name = "cashbox_code")
    var cashBoxCode: String? = "",
    @Json(name = "click_paydoc_id")
    var payDocId: Int,
    @Json(name = "cntrg_param1")
    var firstParam: String? = "",
    @Json(name = "cntrg_param2")
    var secondParam: String? = "",
    @Json(name = "cntrg_param3")
    var thirdParam: String? = "",
    @Json(name = "cntrg_param4")
    var forthParam: String? = "",
    @Json(name = "cntrg_param5")
    var fifthParam: String? = "",
    @Json(name = "created")
    var createdDate: String? = "",
    @Json(name = "is_cheque")
    var isCheque: Int,
    @Json(name = "service_id")
    var serviceId: Int,
    @Json(name = "service_trans_id")
    var serviceTransId: Int?,
    @Json(name = "service_name")
    var serviceName: String,
    @Json(name = "service_short_name")
    var serviceShortName: String,
    @Json(name = "status")
    var status: Int,
    @Json(name = "status_note")
    var statusNote: String
) {
}
