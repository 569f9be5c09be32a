/*
 * Moshi maps each property to the snake_case key in its @Json annotation, so renaming a property
 * leaves the JSON unchanged.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

/**
 * Session key, phone, merchant and role must be given; name, login, pass and service may be null.
 */
data class AddUserRequest(
    @Json(name = "session_key") var sessionKey: String,
    @Json(name = "phone_number") var phone: String,
    @Json(name = "user_name") var name: String?,
    @Json(name = "login") var login: String?,
    @Json(name = "pass") var pass: String?,
    @Json(name = "merchant_id") var merchantId: Int,
    @Json(name = "service_id") var serviceId: Int?,
    @Json(name = "role_id") var roleId: Int
)
