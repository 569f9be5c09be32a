/*
 * Maps one JSON service object to Kotlin properties through Moshi's @Json names: identifiers,
 * names, category, payment limits and optional result, check and status fields.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.squareup.moshi.Json

/**
 * The payment limits are Doubles. The last five properties are nullable and default to "" for
 * strings or 0 for ints. Every earlier property has no default, so it must be passed on
 * construction.
 */
data class ServiceResponse(
    @Json(name = "id") var id: Int,
    @Json(name = "billing") var billing: String,
    @Json(name = "merchant_id") var merchantId: Int,
    @Json(name = "service_name") var serviceName: String,
    @Json(name = "service_short_name") var serviceShortName: String,
    @Json(name = "service_category") var category: Int,
    @Json(name = "min_pay_limit") var minPayLimit: Double,
    @Json(name = "max_pay_limit") var maxPayLimit: Double,
    @Json(name = "result_address") var resultAddress: String? = "",
    @Json(name = "check_address") var checkAddress: String? = "",
    @Json(name = "error") var error: Int? = 0,
    @Json(name = "error_note") var errorNote: String? = "",
    @Json(name = "success") var success: Int? = 0,
)
