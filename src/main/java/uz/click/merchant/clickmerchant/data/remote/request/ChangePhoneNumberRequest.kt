/*
 * Request body where JSON keys come from each @Json annotation, not from property names.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

/**
 * Only sessionKey is non-nullable; the user id and all phone and name fields may be null.
 */
data class ChangePhoneNumberRequest(
    @Json(name = "session_key") var sessionKey: String,
    @Json(name = "user_id") var userId: Int?,
    @Json(name = "current_phone") var currentPhone: String?,
    @Json(name = "name") var name: String?,
    @Json(name = "new_phone") var newPhone: String?
)
