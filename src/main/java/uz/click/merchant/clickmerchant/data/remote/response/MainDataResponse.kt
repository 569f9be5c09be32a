/*
 * Holds merchant statistics that Moshi parses from JSON, where each @Json name maps a server key
 * to a property; commission and draft amounts are Doubles and counts are Ints, each in day, week
 * and month variants.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.squareup.moshi.Json

data class MainDataResponse(
    @Json(name = "merchant_id") var merchantId: Int,
    @Json(name = "service_id")  var serviceId: Int,
    @Json(name = "AMOUNT_COMISS_DAY")  var comisDay: Double,
    @Json(name = "AMOUNT_COMISS_MONTH") var comisMonth: Double,
    @Json(name = "AMOUNT_COMISS_WEEK") var comisWeek: Double,
    @Json(name = "AMOUNT_DRAFT_DAY")  var draftDay: Double,
    @Json(name = "AMOUNT_DRAFT_MONTH")  var draftMonth: Double,
    @Json(name = "AMOUNT_DRAFT_WEEK") var draftWeek: Double,
    @Json(name = "COUNT_DAY") var countDay: Int,
    @Json(name = "COUNT_MONTH") var countMonth: Int,
    @Json(name = "COUNT_WEEK") var countWeek: Int
)
