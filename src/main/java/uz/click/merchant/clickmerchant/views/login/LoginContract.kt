/*
 * Login screen contract: the View shows progress, errors, navigation and the credentials it is
 * given, and the Presenter loads saved user data and runs the sign-in.
 */
package uz.click.merchant.clickmerchant.views.login

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView

interface LoginContract {
    interface View : BaseView {
        fun showSetProgressBarVisibility(visibility: Boolean)

        fun goMainActivity()

        fun showAuthError()

        fun showErrorNetwork()

        fun showErrorData(text: String?)

        fun showError()

        fun showErrorIP()

        fun setUser(pUsername: String, pPassword: String)
    }

    interface Presenter : BasePresenter {

        fun initUser()

        /**
         * checked carries the fragment's remember-me checkbox state.
         */
        fun doLogin(name: String, password: String, checked: Boolean)
    }
}
