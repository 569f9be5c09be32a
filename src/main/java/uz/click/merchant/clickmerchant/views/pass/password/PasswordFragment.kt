/*
 * Collects a new password twice and checks it locally. When it is valid, the fragment sends it to
 * the injected presenter together with the phone and auth id held by the host ForgotPassActivity.
 * The presenter then drives this fragment through the view callbacks: toggling the progress bar,
 * showing error toasts, or asking the activity to advance. Touching any view other than a text
 * field hides the keyboard.
 */
package uz.click.merchant.clickmerchant.views.pass.password

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import javax.inject.Inject

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseFragment
import uz.click.merchant.clickmerchant.utils.Functions
import uz.click.merchant.clickmerchant.views.pass.ForgotPassActivity

class PasswordFragment : BaseFragment(), PasswordContract.View {
    /**
     * Declared lateinit, so injection must set it before the first button tap reaches
     * sendPassword.
     */
    @Inject
    lateinit var presenter: PasswordPresenter


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_password, container, false)
        // Runs over the freshly inflated tree before it is returned, so every child has its touch
        // listener from the start.
        setupUI(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener { sendPassword() }

    }

    override fun setShowProgressBar(show: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress)
            .visibility = if (show) View.VISIBLE else View.GONE
        // The keyboard is hidden both when the bar is shown and when it is hidden.
        Functions.hideKeyboard(requireActivity())
    }

    /**
     * Hands navigation to the host, so the fragment must sit inside ForgotPassActivity or this
     * cast throws.
     */
    override fun goNext() {
        (activity as ForgotPassActivity).goNext()
    }

    override fun showErrorData(errorNote: String) {
        Toast.makeText(activity, "error data: $errorNote", Toast.LENGTH_SHORT).show()
    }

    override fun showErrorNetwork() {
        Toast.makeText(activity, "error network", Toast.LENGTH_SHORT).show()
    }

    override fun showConnectionError() {
        Toast.makeText(activity, "error connection eerrrrrorr", Toast.LENGTH_SHORT).show()
    }


    private fun setupUI(view: View) {


        //Set up touch listener for non-text box views to hide keyboard.
        if (view !is EditText) {
            view.setOnTouchListener { _, _ ->
                Functions.hideKeyboard(requireActivity())
                // Returns false so the touch is not consumed and the view still gets its normal
                // clicks and focus.
                false
            }
        }

        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView: View = view.getChildAt(i)
                setupUI(innerView)
            }
        }
    }

    /**
     * Validates in a fixed order and flags only the first problem: an empty new password, then an
     * empty repeat, then a mismatch. Both values are trimmed, so "abc" and " abc " match and "abc"
     * is what gets sent.
     */
    private fun sendPassword() {

        val newPass = requireView().findViewById<EditText>(R.id.etNewPass)
        val repeatPass = requireView().findViewById<EditText>(R.id.etRepeat)

        // Reset errors.
        newPass.error = null
        repeatPass.error = null

        // Store values at the time of the attempt.
        val newPassStr: String =
            requireView().findViewById<EditText>(R.id.etNewPass).text.toString().trim()
        val repeatStr: String = requireView().findViewById<EditText>(R.id.etRepeat).text.toString().trim()
        var cancel = false
        var focusView: View? = null
        // Check for valid passwords.

        if (TextUtils.isEmpty(newPassStr)) {
            newPass.error = Functions.getRString(R.string.error_field_required)
            focusView = newPass
            cancel = true
        } else if (TextUtils.isEmpty(repeatStr)) {
            repeatPass.error = Functions.getRString(R.string.error_field_required)
            focusView = repeatPass
            cancel = true
        } else if (newPassStr.trim() != repeatStr.trim()) {
            repeatPass.error = Functions.getRString(R.string.error_pass_not_match)
            focusView = repeatPass
            cancel = true
        }

        // Every branch that sets cancel also sets focusView, so the !! below never sees null.
        if (cancel) {
            // There was an error; don't attempt password and focus the first
            // form field with an error.
            focusView!!.requestFocus()
        } else {
            // Phone and auth come from the host activity and must already be set there, because a
            // null throws on !!.
            presenter.sendPassword(
                (activity as ForgotPassActivity).phone!!,
                (activity as ForgotPassActivity).auth!!,
                newPassStr.trim()
            )
        }
    }

}
