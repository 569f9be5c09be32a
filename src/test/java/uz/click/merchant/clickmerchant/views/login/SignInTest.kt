package uz.click.merchant.clickmerchant.views.login

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.StandIn
import uz.click.merchant.clickmerchant.views.main.home.HomeFragment

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun adminSignsInToTheDashboard() {
        val main = StandIn.signIn("admin", "admin123")
        StandIn.idleUntil { main.supportFragmentManager.findFragmentById(R.id.flContainer) is HomeFragment }
        assertEquals(HomeFragment::class.java, main.supportFragmentManager.findFragmentById(R.id.flContainer)!!.javaClass)
    }
}
