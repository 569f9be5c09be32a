/*
 * Pairs a required session key, sent under the short key seskey, with a service id.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

data class ServiceParamRequest(
    @Json(name = "seskey")
    var sessionKey: String,
    @Json(name = "service_id")
    var serviceId: Int
)
