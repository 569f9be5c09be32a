/*
 * Holds the filters and paging for a report query sent as JSON, with Moshi's @Json mapping each
 * Kotlin property to its snake_case wire key.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

/**
 * Only reportName and sessionKey have no default and must be given. Paging starts at page 1 with
 * 10 rows per page, and successfulOnly is an Int flag that defaults to 0.
 */
data class ReportRequest(
    @Json(name = "cashbox_id")
    var cashBoxId: Int? = null,
    @Json(name = "click_paydoc_id")
    var payDocId: Int? = null,
    @Json(name = "cntrg_param1")
    var firstParam: String? = null,
    @Json(name = "cntrg_param2")
    var secondParam: String? = null,
    @Json(name = "date_from")
    var dateFrom: String? = null,
    @Json(name = "date_to")
    var dateTo: String? = null,
    @Json(name = "merchant_id")
    var merchantId: Int? = null,
    @Json(name = "service_id")
    var serviceId: Int? = null,
    @Json(name = "page_size")
    var pageSize: Int = 10,
    @Json(name = "page_number")
    var pageNumber: Int = 1,
    @Json(name = "phone_num")
    var phoneNumber: String? = null,
    @Json(name = "report_name")
    var reportName: String,
    @Json(name = "session_key")
    var sessionKey: String,
    @Json(name = "successful_only")
    var successfulOnly: Int = 0,
)
