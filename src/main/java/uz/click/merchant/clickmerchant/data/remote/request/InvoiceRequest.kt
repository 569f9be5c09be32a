/*
 * Moshi-serialized paging body; unless given, it asks for page 1 with 100 entries.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

data class InvoiceRequest(

    @Json(name = "page_number") var pageNumber: Int = 1,
    @Json(name = "page_size") var pageSize: Int = 100,
    @Json(name = "seskey") var sessionKey: String

)
