/*
 * Has the same error and error_note fields as CheckPasswordResponse, plus an auth_id string mapped
 * to authId.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.squareup.moshi.Json

data class CheckSMSResponse(

    @Json(name = "error")
    var error: Int,

    @Json(name = "error_note")
    var errorNote: String,

    @Json(name = "auth_id")
    var authId: String
)
