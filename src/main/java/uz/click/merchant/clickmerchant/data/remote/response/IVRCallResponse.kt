/*
 * Unlike the other responses, this one gives failure detail as an error_code string rather than
 * error_note.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.squareup.moshi.Json

data class IVRCallResponse(

    @Json(name = "success")
    var success: Int,

    @Json(name = "error")
    var error: Int,

    @Json(name = "error_code")
    var errorCode: String

)
