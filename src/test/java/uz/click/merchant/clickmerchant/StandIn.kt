package uz.click.merchant.clickmerchant

import android.app.Activity
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.MerchantServer
import java.io.File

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
}
