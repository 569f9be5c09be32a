/*
 * JSON body whose three fields, keyed by their @Json names, all default to null.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

data class ChangePasswordRequest(
    @Json(name = "phone_num") var phoneNumber: String? = null,
    @Json(name = "auth_id") var authId: String? = null,
    @Json(name = "password") var password: String? = null
)
