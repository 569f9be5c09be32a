/*
 * Holds a flat set of optional text values that Moshi maps to and from a JSON object, using the
 * snake_case key given in each field's @Json annotation rather than the Kotlin property name.
 */
package uz.click.merchant.clickmerchant.data.remote.request

import com.squareup.moshi.Json

/**
 * Every field is a nullable String defaulting to null, so an instance can be built empty and
 * filled in later through the var setters; dates, account numbers and codes stay plain text with
 * no format checks.
 */
data class RegisterRequest(
    @Json(name = "name")
    var name: String? = null,

    @Json(name = "short_name")
    var shortName: String? = null,

    @Json(name = "boss_name")
    var bossName: String? = null,

    @Json(name = "boss_type")
    var bossType: String? = null,

    @Json(name = "address")
    var address: String? = null,

    @Json(name = "address_legal")
    var addressLegal: String? = null,

    @Json(name = "contract_number")
    var contractNumber: String? = null,

    @Json(name = "contract_date")
    var contractDate: String? = null,

    @Json(name = "mfo_acc")
    var mfoAcc: String? = null,

    @Json(name = "mfo_transit")
    var mfoTransit: String? = null,

    @Json(name = "inn")
    var inn: String? = null,

    @Json(name = "accno")
    var accno: String? = null,

    @Json(name = "accno_transit")
    var accnoTransit: String? = null,

    @Json(name = "phone_number")
    var phoneNumber: String? = null,

    @Json(name = "region_code")
    var regionCode: String? = null,

    @Json(name = "region_name")
    var regionName: String? = null
)
