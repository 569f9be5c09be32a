/*
 * Keeps the session key, user id and merchant id in the private "clickmerchant" SharedPreferences
 * file. Each getter reads the file fresh, and a read before any write gives "" or 0.
 */
package uz.click.merchant.clickmerchant.data.local.preference

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

class PreferenceHelperImpl @Inject constructor(context: Application) :
    PreferenceHelper {

    private var prefs: SharedPreferences = context.getSharedPreferences("clickmerchant", Context.MODE_PRIVATE)

    /**
     * getString is nullable, so the elvis operator turns a null result into "" as well.
     */
    override var sessionKey: String
        get() = prefs.getString(PreferenceHelper.SESSION_KEY, "") ?: ""
        set(key) = prefs.edit().putString(PreferenceHelper.SESSION_KEY, key).apply()

    override var userId: Int
        get() = prefs.getInt(PreferenceHelper.USER_ID, 0)
        set(id) = prefs.edit().putInt(PreferenceHelper.USER_ID, id).apply()

    override var merchantId: Int
        get() = prefs.getInt(PreferenceHelper.MERCHANT_ID, 0)
        set(merchantId) = prefs.edit().putInt(PreferenceHelper.MERCHANT_ID, merchantId).apply()
}
