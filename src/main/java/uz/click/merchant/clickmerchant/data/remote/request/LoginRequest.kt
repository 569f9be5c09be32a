/*
 * Moshi-serialized credentials body, sent under the JSON keys login, auth_pass and auth_ip.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

data class LoginRequest(
    @Json(name = "login") var login: String,
    @Json(name = "auth_pass") var authPass: String,
    @Json(name = "auth_ip") var authIp: String

)
