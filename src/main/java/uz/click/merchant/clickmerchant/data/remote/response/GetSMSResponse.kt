/*
 * Has the same shape as CheckPasswordResponse: an integer error field and its error_note text.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.squareup.moshi.Json

data class GetSMSResponse(

    @Json(name = "error")
    var error: Int,

    @Json(name = "error_note")
    var errorNote: String

)
