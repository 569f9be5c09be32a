/*
 * Moshi model of a result that holds an integer error field and its error_note text.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.squareup.moshi.Json

data class CheckPasswordResponse(

    @Json(name = "error")
    var error: Int,

    @Json(name = "error_note")
    var errorNote: String

)
