/*
 * Pairs a phone number with an SMS code, and either may be null.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

data class SendCodeRequest(
    @Json(name = "phone_num")
    var phoneNumber: String? = null,
    @Json(name = "sms_code")
    var smsCode: String? = null
)
