/*
 * Holds only the session key, serialized by Moshi as session_key.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

data class MerchantRequest(
    @Json(name = "session_key") var sessionKey: String
)
