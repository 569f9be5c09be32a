/*
 * Holds a phone number, timestamp and signature string, all nullable text, under snake_case Moshi
 * keys.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

data class SendIVRRequest(
    @Json(name = "phone_num")
    var phoneNumber: String? = null,
    @Json(name = "timestamp")
    var timestamp: String? = null,
    @Json(name = "sign_string")
    var signString: String? = null
)
