/*
 * Maps one JSON service-parameter object to Kotlin properties through Moshi's @Json names; it
 * holds the input rules and the separate web and USSD texts for that input.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.squareup.moshi.Json

/**
 * The length limits minLen and maxLen are strings, not numbers. Only id, inputType and mask have
 * defaults (0, 0 and ""), and mask alone may be null.
 */
data class ServiceParam(
    @Json(name = "id") var id: Int = 0,
    @Json(name = "min_len") var minLen: String,
    @Json(name = "max_len") var maxLen: String,
    @Json(name = "input_type") var inputType: Int = 0,
    @Json(name = "web_title") var webTitle: String,
    @Json(name = "web_hint") var webHint: String,
    @Json(name = "web_error_message") var webErrorMessage: String,
    @Json(name = "ussd_title") var ussdtTitle: String,
    @Json(name = "ussd_error_message") var ussdErrorMessage: String,
    @Json(name = "mask") var mask: String? = "",
)
