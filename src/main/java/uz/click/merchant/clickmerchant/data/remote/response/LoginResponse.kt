/*
 * Carries the login reply decoded from JSON by Moshi: error and success codes, result text, the
 * session key, user name, access type and merchant user id.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.squareup.moshi.Json

data class LoginResponse(
    @Json(name = "error") var error: Int,
    @Json(name = "error_note") var errorNote: String,
    @Json(name = "success") var success: Int,
    @Json(name = "result") var result: String,
    @Json(name = "result_message") var resultMessage: String,
    @Json(name = "name") var name: String,
    @Json(name = "seskey") var sessionKey: String,
    @Json(name = "access") var accessType: Int,
    @Json(name = "merchant_user_id") var merchantUserId: Int
)
