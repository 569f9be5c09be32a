/*
 * Moshi model of a response with integer success and error fields and an error_note text.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.squareup.moshi.Json

data class BaseResponse(

    @Json(name = "success")
    var success: Int,

    @Json(name = "error")
    var error: Int,

    @Json(name = "error_note")
    var errorNote: String

)
