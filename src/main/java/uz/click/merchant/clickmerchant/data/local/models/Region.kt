package uz.click.merchant.clickmerchant.data.local.models

/**
 * A region of the registration form: its code, sent as regionCode, and its shown name.
 */
data class Region(val id: String, val name: String)
