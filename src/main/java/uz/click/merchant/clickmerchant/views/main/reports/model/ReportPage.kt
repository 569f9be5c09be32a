/*
 * A Moshi-mapped summary in which pages defaults to 1 and total to 0.0, but totalCount has no
 * default and must be supplied.
 */
package uz.click.merchant.clickmerchant.views.main.reports.model

import com.squareup.moshi.Json

data class ReportPage(

    @Json(name = "pages")
    var pages: Int = 1,

    @Json(name = "total")
    var total: Double = 0.0,

    @Json(name = "total_count")
    var totalCount: Int,

    )
