/*
 * Carries a service id, OTP text and whole-number amount, serialized by Gson rather than Moshi.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ScannerRequest(
    @SerializedName("service_id")
    @Expose
    var id: Int,
    @SerializedName("otp_data")
    @Expose
    var otp: String,
    @SerializedName("amount")
    @Expose
    var amount: Int
)
