/*
 * Moshi-serialized body whose only field goes out as session_key.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

data class MainDataRequest(
    @Json(name = "session_key") var sessionKey: String
)
