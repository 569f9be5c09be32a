/*
 * Sign-in screen that checks the entered username and password, passes them to the injected
 * presenter and reacts to its callbacks by opening the main screen or showing a dialog. A language
 * radio group switches the locale and restarts the host activity. Saved credentials from
 * Preferences fill the form when autoLogin is set. The sign-in button is disabled while a request
 * runs, and every error callback turns it back on.
 */
package uz.click.merchant.clickmerchant.views.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox

import com.google.android.material.textfield.TextInputLayout

import javax.inject.Inject

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseFragment
import uz.click.merchant.clickmerchant.data.local.Preferences
import uz.click.merchant.clickmerchant.data.local.models.User
import uz.click.merchant.clickmerchant.utils.Const
import uz.click.merchant.clickmerchant.utils.Functions
import uz.click.merchant.clickmerchant.utils.LocaleManager
import uz.click.merchant.clickmerchant.views.main.MainScreenActivity
import uz.click.merchant.clickmerchant.views.pass.ForgotPassActivity

class LoginFragment : BaseFragment(), LoginContract.View {
    @Inject
    lateinit var presenter: LoginPresenter
    /**
     * Hold the trimmed values last read by login().
     */
    private var username = ""
    private var password = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any locale other than Russian selects the Uzbek button.
        requireView().findViewById<RadioGroup>(R.id.rgLang)?.check(
            if (LocaleManager.getLanguage(context!!) == LocaleManager.LANGUAGE_RUSSIAN)
                R.id.rbRu
            else
                R.id.rbUz
        )
        // This listener is attached after the initial check above, so setting the starting
        // selection does not trigger a locale change and restart.
        requireView().findViewById<RadioGroup>(R.id.rgLang)?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbRu -> {
                    LocaleManager.setNewLocale(context!!, LocaleManager.LANGUAGE_RUSSIAN)
                    recreateWindow()
                }
                R.id.rbUz -> {
                    LocaleManager.setNewLocale(context!!, LocaleManager.LANGUAGE_UZBEK)
                    recreateWindow()
                }
                else -> {
                }
            }

        }
        val user: User? = Preferences.getInstance().user
        // Saved credentials are filled in only when autoLogin is true; a null user or a false flag
        // leaves the fields empty.
        if (user?.autoLogin == true) {
            requireView().findViewById<AppCompatCheckBox>(R.id.chbRememberMe).isChecked =
                true
            requireView().findViewById<EditText>(R.id.etPassword).setText(user.password)
            requireView().findViewById<EditText>(R.id.etUsername).setText(user.userName)
        }

        requireView().findViewById<TextView>(R.id.tvForgot).setOnClickListener {
            // Request code 100 is the one handled in onActivityResult.
            startActivityForResult(
                Intent(activity, ForgotPassActivity::class.java),
                100
            )
        }
        requireView().findViewById<TextView>(R.id.tvRegister).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://merchant.example/online-signup")))
        }

        requireView().findViewById<Button>(R.id.btnSignIn).setOnClickListener { login() }

        // This runs after the saved-user prefill, so any values the presenter sends back through
        // setUser replace those fields.
        presenter.initUser()
    }

    /**
     * Finishes the host activity and starts it again with the same intent so the newly set locale
     * takes effect. Passing 0,0 to overridePendingTransition after each step suppresses the
     * transition animations.
     */
    private fun recreateWindow() {
        activity?.finish()
        activity?.overridePendingTransition(0, 0)
        startActivity(activity?.intent)
        activity?.overridePendingTransition(0, 0)
    }


    /**
     * Trimming drops every character at or below the space character at either end, so " bob\t"
     * becomes "bob". Only the first empty field is flagged, because the when stops at its first
     * match: if both fields are empty, only the login field gets an error. When both are filled,
     * the progress bar is shown and the button is disabled so further taps send no second request,
     * then the remember-me state goes to the presenter with the credentials.
     */
    private fun login() {
        var cancel = false
        var focusView: View? = null

        // Reset errors.
        requireView().findViewById<TextInputLayout>(R.id.tilLogin).error = null
        requireView().findViewById<TextInputLayout>(R.id.tilPassword).error = null
        username = requireView().findViewById<EditText>(R.id.etUsername)
            .text
            .toString()
            .trim { it <= ' ' }
        password = requireView().findViewById<EditText>(R.id.etPassword)
            .text
            .toString()
            .trim { it <= ' ' }
        when {
            TextUtils.isEmpty(username) -> {
                requireView().findViewById<TextInputLayout>(R.id.tilLogin)
                    .error = Functions.getRString(R.string.error_field_required)
                cancel = true
                focusView = requireView().findViewById<EditText>(R.id.etUsername)
            }
            TextUtils.isEmpty(password) -> {
                requireView().findViewById<TextInputLayout>(R.id.tilPassword)
                    .error = Functions.getRString(R.string.error_field_required)
                cancel = true
                focusView = requireView().findViewById<EditText>(R.id.etPassword)
            }
            else -> {
            }
        }
        if (cancel) {
            focusView?.requestFocus()
        } else {
            showSetProgressBarVisibility(true)
            requireView().findViewById<Button>(R.id.btnSignIn).isEnabled = false
            presenter.doLogin(username, password, requireView().findViewById<AppCompatCheckBox>(R.id.chbRememberMe).isChecked)
        }
    }

    /**
     * The keyboard is hidden on both show and hide.
     */
    private fun showProgress(show: Boolean) {

        requireView().findViewById<ProgressBar>(R.id.progress).visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }

        Functions.hideKeyboard(activity)
    }

    override fun showSetProgressBarVisibility(visibility: Boolean) {
        showProgress(visibility)
    }

    /**
     * This path only re-enables the button and offers OK; unlike the other error callbacks it does
     * not call showProgress.
     */
    override fun showAuthError() {
        requireView().findViewById<Button>(R.id.btnSignIn).isEnabled = true
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(getString(R.string.auth_error))
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }


    /**
     * Settings opens the system settings screen. Retry calls login() again, which re-reads the
     * current field values.
     */
    override fun showErrorNetwork() {
        showProgress(false)
        requireView().findViewById<Button>(R.id.btnSignIn).isEnabled = true
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.no_network_message))
        builder.setPositiveButton(getString(R.string.settings)) { dialog, _ ->
            startActivity(Intent(Settings.ACTION_SETTINGS))
            dialog.dismiss()
        }
        builder.setNeutralButton(getString(R.string.retry)) { _, _ ->
            login()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    /**
     * A null text falls back to the generic error_msg string.
     */
    override fun showErrorData(text: String?) {
        showProgress(false)
        requireView().findViewById<Button>(R.id.btnSignIn).isEnabled = true
        val builder = AlertDialog.Builder(requireActivity())
        if (text != null) {
            builder.setMessage(text)
        } else {
            builder.setMessage(context?.getString(R.string.error_msg))
        }
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        builder.setNegativeButton(getString(R.string.retry)) { _, _ ->
            login()
        }
        builder.show()
    }


    /**
     * Same OK/retry dialog as showErrorIP, with a connection-failure message.
     */
    override fun showError() {
        requireView().findViewById<Button>(R.id.btnSignIn).isEnabled = true
        showProgress(false)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.can_not_connecy))
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        builder.setNegativeButton(getString(R.string.retry)) { _, _ ->
            login()
        }
        builder.show()
    }

    /**
     * Retry sits on the negative button and reruns login().
     */
    override fun showErrorIP() {
        showProgress(false)
        requireView().findViewById<Button>(R.id.btnSignIn).isEnabled = true
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.no_ip_messege))
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        builder.setNegativeButton(getString(R.string.retry)) { _, _ ->
            login()
        }
        builder.show()
    }

    /**
     * Stores Const.HOME_PAGE as the fragment in Preferences before launching. CLEAR_TASK together
     * with NEW_TASK removes this screen from the back stack.
     */
    override fun goMainActivity() {
        showProgress(false)
        val intent = Intent(activity, MainScreenActivity::class.java)
        Preferences.getInstance().setFragment(Const.HOME_PAGE)
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        activity?.finish()
    }

    /**
     * Overwrites both fields with the presenter's values.
     */
    override fun setUser(pUsername: String, pPassword: String) {
        requireView().findViewById<EditText>(R.id.etUsername).setText(pUsername)
        requireView().findViewById<EditText>(R.id.etPassword).setText(pPassword)
    }

    /**
     * resultCode is ignored; any return from the request-100 screen lands here. The fields are
     * cleared only when a stored user exists with autoLogin off. A missing user leaves the fields
     * as they are. In both cases the activity is recreated afterwards.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 ) {
            if (Preferences.getInstance().user != null) {
                val user: User = Preferences.getInstance().user!!
                if (!user.autoLogin) {
                    requireView().findViewById<EditText>(R.id.etUsername).setText("")
                    requireView().findViewById<EditText>(R.id.etPassword).setText("")
                }
            }
            activity?.recreate()
        }
    }


}
