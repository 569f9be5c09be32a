/*
 * Moshi-parsed reply holding integer success and error codes and a non-null errorNote string.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.squareup.moshi.Json

data class  RegisterEventResponse(
    @Json(name = "success")  var success: Int,
    @Json(name = "error") var error: Int,
    @Json(name = "error_note") var errorNote: String
)
