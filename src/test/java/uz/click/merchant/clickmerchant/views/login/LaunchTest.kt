/*
 * Starts the app from SplashActivity under Robolectric and follows it to LoginActivity after
 * reading StandIn.server. The test passes once the username, password and sign-in views all exist.
 */
package uz.click.merchant.clickmerchant.views.login

import android.widget.EditText
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.StandIn
import uz.click.merchant.clickmerchant.views.splash.SplashActivity

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launcherLeadsToTheLoginScreen() {
        StandIn.server
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The login screen is reached only after splash reports isFinishing, and StandIn.next gets
        // it from the finished splash.
        StandIn.idleUntil { splash.isFinishing }
        val login = StandIn.next(splash, LoginActivity::class.java)
        StandIn.idleUntil { login.findViewById<EditText>(R.id.etUsername) != null }
        assertNotNull(login.findViewById<EditText>(R.id.etPassword))
        assertNotNull(login.findViewById(R.id.btnSignIn))
    }
}
