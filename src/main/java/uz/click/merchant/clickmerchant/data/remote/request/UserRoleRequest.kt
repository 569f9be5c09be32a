/*
 * Request body that pairs the session key with a nullable user id, sent as user_id.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

data class UserRoleRequest(

    @Json(name = "session_key")
    var sessionKey: String,

    @Json(name = "user_id")
    var userId: Int?

)
