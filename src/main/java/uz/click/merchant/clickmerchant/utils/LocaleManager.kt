package uz.click.merchant.clickmerchant.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import uz.click.merchant.clickmerchant.App
import uz.click.merchant.clickmerchant.data.local.Preferences

/**
 * The app language, Russian or Uzbek. The choice is kept in Preferences as the language id, the
 * index of its code in Const.LANGS (0 Russian, 1 Uzbek), which is what getLanguageID returns to
 * its readers. Nothing stored means Russian.
 */
object LocaleManager {

    const val LANGUAGE_RUSSIAN = "ru"
    const val LANGUAGE_UZBEK = "uz"

    /**
     * The file name Preferences opens.
     */
    private const val PREFERENCES_FILE = "preferences"

    /**
     * Makes the stored language the default locale and returns a context whose resources use it.
     * The given context itself is left unchanged.
     */
    fun setLocale(context: Context): Context = updateResources(context, getLanguage(context))

    /**
     * Stores the language, then applies it as setLocale does, to the app context that
     * Functions.getRString reads through as well. Screens already open keep their language until
     * they are recreated.
     */
    fun setNewLocale(context: Context, language: String): Context {
        Preferences.getInstance().setLanguageId(Const.LANGS.indexOf(language))
        App.sContext = updateResources(App.getContext()!!, language)
        return updateResources(context, language)
    }

    /**
     * The stored language code, "ru" or "uz".
     */
    fun getLanguage(context: Context): String {
        // Preferences opens its file through App.getContext(), which App.onCreate sets only after
        // App.attachBaseContext has asked for the language. Until then the same file and key are
        // read through the given context.
        val languageId = if (App.sContext != null) {
            Preferences.getInstance().languageID
        } else {
            context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getString(Preferences.LANGUAGE_KEY, Preferences.LANGUAGE_DEFAULT)!!.toInt()
        }
        return Const.LANGS[languageId]
    }

    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
