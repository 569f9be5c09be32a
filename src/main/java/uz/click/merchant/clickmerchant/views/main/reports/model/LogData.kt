/*
 * Holds one log record whose properties Moshi binds to the JSON keys named in each @Json
 * annotation; since they are private, other Kotlin code sees them only through the generated
 * toString and equals.
 */
package uz.click.merchant.clickmerchant.views.main.reports.model

import com.squareup.moshi.Json

data class LogData(
    @Json(name = "login")private val login:String,
    @Json(name = "location")private val location:String,
    @Json(name = "user_phone")private val userPhone:String,
    @Json(name = "client_phone")private val clientPhone:String,
    @Json(name = "model_phone")private val modelPhone:String,
    @Json(name = "android_version")private val appVersion:String,
    @Json(name = "amount")private val amount:Int,
    @Json(name = "click_paydoc_id")private val payDocId:Int
)
