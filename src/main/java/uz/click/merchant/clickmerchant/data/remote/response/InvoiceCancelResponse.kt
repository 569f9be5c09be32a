/*
 * Holds the same three fields as BaseResponse (error, error_note and success), declared in a
 * different order.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.squareup.moshi.Json

data class InvoiceCancelResponse(

    @Json(name = "error")
    var error: Int,

    @Json(name = "error_note")
    var errorNote: String,

    @Json(name = "success")
    var success: Int

)
