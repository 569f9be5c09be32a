/*
 * Declares three session values kept in key-value storage, along with the key string each one is
 * saved under.
 */
package uz.click.merchant.clickmerchant.data.local.preference

interface PreferenceHelper {

    var sessionKey: String

    var userId: Int

    var merchantId: Int

    companion object {
        const val SESSION_KEY = "SESSION_KEY"
        const val USER_ID = "USER_ID"
        const val MERCHANT_ID = "MERCHANT_ID"
    }
}
