package uz.click.merchant.clickmerchant

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.MerchantServer
import uz.click.merchant.clickmerchant.data.local.Preferences
import uz.click.merchant.clickmerchant.views.login.LoginActivity
import uz.click.merchant.clickmerchant.views.main.MainScreenActivity
import uz.click.merchant.clickmerchant.views.splash.SplashActivity
import java.io.File
import java.lang.reflect.Proxy

/**
 * Starts the stand-in server in-process (once per JVM, on free ports) and points the app at it
 * through the merchant.socketUrl and merchant.restUrl settings, before any App is created.
 */
object StandIn {

    val server: MerchantServer by lazy {
        MerchantServer.start(0, 0, File("stubs/server/merchant-data.json")).also {
            System.setProperty("merchant.socketUrl", it.socketUrl())
            System.setProperty("merchant.restUrl", it.restUrl())
        }
    }

    /** Runs the main looper until [done] holds, failing after [timeoutMs]. */
    fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting on the main looper" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Builds and starts the activity that [from] started last, as Android would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        check(intent != null && intent.component?.className == type.name) { "expected ${type.simpleName}, got $intent" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * From the launcher to the login screen, as a user starts the app. Preferences keeps its
     * SharedPreferences in a static field, which would outlive the test's App: it is dropped first.
     */
    fun launch(): LoginActivity {
        server
        Preferences::class.java.getDeclaredField("ourInstance").apply { isAccessible = true }.set(null, null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { splash.isFinishing }
        val login = next(splash, LoginActivity::class.java)
        idleUntil { login.findViewById<EditText>(R.id.etUsername) != null }
        return login
    }

    /** Fills the login form on [login] and presses sign in. */
    fun submit(login: LoginActivity, user: String, password: String) {
        login.findViewById<EditText>(R.id.etUsername).setText(user)
        login.findViewById<EditText>(R.id.etPassword).setText(password)
        login.findViewById<Button>(R.id.btnSignIn).performClick()
    }

    /** Signs in from the launcher and returns the main screen that opens. */
    fun signIn(user: String, password: String): MainScreenActivity {
        val login = launch()
        submit(login, user, password)
        idleUntil { login.isFinishing }
        return next(login, MainScreenActivity::class.java)
    }
}

/** An object of interface [T] whose every call is answered by [answer], given the method's name and arguments. */
inline fun <reified T> fake(crossinline answer: (String, Array<out Any?>) -> Any?): T = Proxy.newProxyInstance(
    T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args ?: arrayOf()) } as T
