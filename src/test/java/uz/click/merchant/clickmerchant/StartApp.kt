package uz.click.merchant.clickmerchant

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import uz.click.merchant.clickmerchant.views.login.LoginActivity
import uz.click.merchant.clickmerchant.views.splash.SplashActivity
import java.io.File
import java.io.FileOutputStream
import kotlin.system.exitProcess

/**
 * The app's start, not a test: starts the stand-in server, then the app under Robolectric from its
 * launcher (SplashActivity, through App and its Dagger component) until the login screen shows,
 * and writes a PNG of each screen it reaches to target/. Run it with the README's run command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        println("[start] stand-in server: ${StandIn.server.socketUrl()} and ${StandIn.server.restUrl()}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        picture(splash, "1-splash")
        StandIn.idleUntil { splash.isFinishing }
        val login = StandIn.next(splash, LoginActivity::class.java)
        StandIn.idleUntil { login.findViewById<View>(R.id.btnSignIn) != null }
        picture(login, "2-login")
    }

    private fun picture(activity: Activity, name: String) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").absoluteFile
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] ${activity.javaClass.simpleName}: $file")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
