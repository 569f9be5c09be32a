/*
 * Holds one user's credentials, display name, access level and auto-login flag.
 */
package uz.click.merchant.clickmerchant.data.local.models

data class User(
    var userName: String,
    var password: String,
    var merchantUserId: Int,
    var name: String,
    var access: Int,
    var autoLogin: Boolean
)
