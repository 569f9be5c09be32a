/*
 * Request body for editing a user, with JSON keys taken from the @Json annotations.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

data class EditUserRequest(
    @Json(name = "session_key") var sessionKey: String,
    @Json(name = "user_id") var userId: Int?,
    @Json(name = "user_name") var name: String?,
    @Json(name = "login") var login: String?,
    @Json(name = "pass") var pass: String?,
    @Json(name = "is_delete") var isDelete: Int
)
