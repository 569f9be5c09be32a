/*
 * Request body for role edits, keyed by @Json names rather than property names.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

data class EditRoleRequest(
    @Json(name = "session_key") var sessionKey: String,
    @Json(name = "access_level") var accessLevel: Int? = null,
    @Json(name = "role_id") var roleId: Int,
    @Json(name = "service_list") var serviceId: Int?,
    @Json(name = "user_id") var userId: Int
)
