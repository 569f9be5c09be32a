/*
 * Base for the app's activities: it wraps the context with the LocaleManager locale, injects
 * itself on creation and hands fragmentInjector to fragments that inject themselves through
 * AndroidSupportInjection.
 */
package uz.click.merchant.clickmerchant.config.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import uz.click.merchant.clickmerchant.utils.LocaleManager

abstract class BaseActivity : AppCompatActivity(), BaseView, HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }

    fun setProgressable(enable: Boolean) {

    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, because fragments restored there may attach and
        // ask for fragmentInjector.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

}
