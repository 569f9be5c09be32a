/*
 * Carries the result of a scanner payment request, read through Gson with the keys named by
 * SerializedName.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property carries Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation still
 * maps all four.
 */
data class ScannerResponse(@Expose @SerializedName("error_code") var errorCode: Int,
                           @Expose @SerializedName("error_note") var errorNote: String,
                           @Expose @SerializedName("payment_id") var paymentId: Int,
                           @Expose @SerializedName("payment_status") var paymentStatus: Int){
}
