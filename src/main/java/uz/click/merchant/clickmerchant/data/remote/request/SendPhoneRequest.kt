/*
 * Wraps one nullable phone number, sent under the Moshi key phone_num.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

data class SendPhoneRequest(
    @Json(name = "phone_num")
    var phoneNumber: String? = null
)
