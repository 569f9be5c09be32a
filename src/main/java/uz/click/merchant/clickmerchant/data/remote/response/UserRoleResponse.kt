/*
 * Moshi parses one user role record into this class, with @Json mapping each snake_case key such
 * as role_id to its camelCase property. Dates and access type stay as raw strings; ids are Int,
 * and serviceId may be null.
 */
package uz.click.merchant.clickmerchant.data.remote.response

import com.squareup.moshi.Json

data class UserRoleResponse(
    @Json(name = "access_type") var accessType: String,
    @Json(name = "expire_date") var expireDate: String?,
    @Json(name = "item_id") var itemId: Int,
    @Json(name = "item_name") var itemName: String,
    @Json(name = "merchant_id") var merchantId: Int,
    @Json(name = "phone_num") var phoneNum: String?,
    @Json(name = "role_id") var roleId: Int,
    @Json(name = "role_name") var roleName: String,
    @Json(name = "service_id") var serviceId: Int?,
    @Json(name = "start_date") var startDate: String,
    @Json(name = "user_id") var userId: Int,
    @Json(name = "user_login") var userLogin: String,
    @Json(name = "user_name") var userName: String?
)
