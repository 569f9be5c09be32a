/*
 * Moshi-mapped request body that carries only the session key, under the JSON name session_key.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

data class ServiceRequest(

    @Json(name = "session_key")
    var sessionKey: String


)
