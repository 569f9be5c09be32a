package uz.click.merchant.clickmerchant.views.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager

import com.google.firebase.messaging.FirebaseMessaging

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseActivity
import uz.click.merchant.clickmerchant.views.login.LoginActivity

class SplashActivity : BaseActivity() {
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Runs on every launch, so pushes sent to the "android" topic reach this device.
        FirebaseMessaging.getInstance().subscribeToTopic("android") //notification uchun
        // Login opens after a one-second delay, unless the splash is destroyed first. finish()
        // then drops the splash, so Back does not return to it.
        handler.postDelayed({
            goLogin()
        }, 1000)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
