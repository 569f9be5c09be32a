/*
 * Configures the whole process at startup: every context is wrapped by LocaleManager, the Dagger
 * component is built and injects this object, the default Calligraphy font is set, and uncaught
 * exceptions are reported to Firebase. Activities reach their injectors through
 * activityInjector(), which only works after onCreate has run the component injection.
 */
package uz.click.merchant.clickmerchant

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.google.firebase.crash.FirebaseCrash
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import javax.inject.Inject
import uk.co.chrisjenx.calligraphy.CalligraphyConfig
import uz.click.merchant.clickmerchant.config.di.DaggerApplicationComponent
import uz.click.merchant.clickmerchant.utils.LocaleManager

class App : MultiDexApplication(), HasActivityInjector {

    @Inject
    lateinit var activityInjector: DispatchingAndroidInjector<Activity>

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleManager.setLocale(base))
        // Set here so that code running before onCreate already sees a context; onCreate assigns
        // it again.
        sContext = baseContext
        MultiDex.install(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LocaleManager.setLocale(this)
    }

    override fun activityInjector(): AndroidInjector<Activity> = activityInjector

    override fun onCreate() {
        super.onCreate()

        // Fills the lateinit activityInjector; reading it before this line throws
        // UninitializedPropertyAccessException.
        DaggerApplicationComponent.builder().application(this).build().inject(this)

        CalligraphyConfig.initDefault(CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/normal.otf")
                .setFontAttrId(R.attr.fontPath)
                .build())
        sContext = baseContext

        // The crash is reported, then handed on to the handler that was in place, which ends the
        // process.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            FirebaseCrash.report(e)
            // When no handler was installed before, previousHandler is null and the crash is only
            // reported.
            previousHandler?.uncaughtException(t, e)
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        var sContext: Context? = null

        fun getContext(): Context? {
            return sContext
        }
    }

}
