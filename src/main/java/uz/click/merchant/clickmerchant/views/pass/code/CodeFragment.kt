/*
 * Runs the code entry screen, which sends the trimmed code and the host's phone number to the
 * presenter and shows its results. The fragment needs ForgotPassActivity as its host: it reads
 * phone from it, writes the returned auth id to it, then asks it to move on. A 60-second
 * countdown, started from outside through startTimer, ends by asking the presenter for a callback.
 */
package uz.click.merchant.clickmerchant.views.pass.code

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_code.*

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseFragment
import uz.click.merchant.clickmerchant.utils.Functions
import uz.click.merchant.clickmerchant.views.pass.ForgotPassActivity

class CodeFragment : BaseFragment(), CodeContract.View {

    @Inject
    lateinit var presenter: CodePresenter

    lateinit var timer: CountDownTimer

    /**
     * setupUI runs on the newly inflated tree, so every non-input view has its keyboard-hiding
     * listener before it is shown.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_code, container, false)
        setupUI(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        etCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Submit automatically once the full 5-digit code is entered
                if (etCode.text.length == 5) {
                    getCode()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // The button follows the same path as the auto-submit, so a code whose length is not five
        // is sent only from here.
        btnNext.setOnClickListener {
            getCode()
        }
    }

    override fun setShowProgressBar(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
        // The keyboard is hidden both when progress is shown and when it is hidden.
        Functions.hideKeyboard(requireActivity())
    }

    override fun setAuthId(authId: String) {
        (activity as ForgotPassActivity).auth = authId
    }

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
        Toast.makeText(activity, "error connectio", Toast.LENGTH_SHORT).show()
    }


    // Hides the keyboard when touching anything other than an input field
    private fun setupUI(view: View) {
        // The listener returns false, so the touch is not consumed and the view still handles it;
        // the method recurses through every ViewGroup child.
        if (view !is EditText) {
            view.setOnTouchListener { _, _ ->
                Functions.hideKeyboard(requireActivity())
                false
            }
        }

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupUI(innerView)
            }
        }
    }

    private fun getCode() {

        etCode.error = null
        // Trimming drops every leading and trailing character at or below space, so a code made
        // only of spaces counts as empty and is never sent.
        val strCode = etCode.text.toString().trim { it <= ' ' }


        if (strCode.isEmpty()) {
            etCode.error = Functions.getRString(R.string.error_field_required)
        } else {
            val phone=(activity as ForgotPassActivity).phone
            // phone!! throws if the host activity has not set a phone number.
            presenter.sendCode(phone!!, strCode)
        }
    }

    fun startTimer() {
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left, so 59999 ms remaining displays as 59.
                tvTimer.text = getString(R.string.call_back, (millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
                // The label is set to zero explicitly, then a callback is requested with the
                // host's phone number.
                tvTimer.text = getString(R.string.call_back, 0)
                val phone=(activity as ForgotPassActivity).phone
                presenter.requestCallBack(phone!!)
            }
        }
        timer.start()
    }

    fun cancelTimer() {
        // A fragment restored with its activity has not started a timer.
        if (::timer.isInitialized)
            timer.cancel()
    }

    override fun onDestroyView() {
        // Cancelling here stops later ticks and the final callback request from using tvTimer or
        // the host activity after the view is gone.
        if (::timer.isInitialized)
            cancelTimer()
        super.onDestroyView()
    }
}
