/*
 * Inflates activity_login and, on first creation only, places a LoginFragment in R.id.container.
 */
package uz.click.merchant.clickmerchant.views.login

import android.os.Bundle
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseActivity

/**
 * The login screen: hosts LoginFragment.
 */
class LoginActivity : BaseActivity(), LoginActivityContract.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // After recreation the fragment manager restores the fragment it already had, and
        // replacing it again would throw away that fragment's state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, LoginFragment()).commit()
        }
    }
}
