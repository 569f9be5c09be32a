/*
 * Collects a phone number, keeps the field starting with 998, checks its length and passes it to
 * the injected presenter. The presenter answers through the PhoneContract.View methods, which
 * toggle the progress bar, show toasts or ask the hosting ForgotPassActivity to move on. Each
 * access to the field looks it up again through requireView().
 */
package uz.click.merchant.clickmerchant.views.pass.phone

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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

class PhoneFragment : BaseFragment(), PhoneContract.View {

    @Inject
    lateinit var presenter: PhonePresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_phone, container, false)

        // Set up touch listener for non-text box views to hide keyboard.
        setupUI(view)


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the empty field is touched, this puts 998 in it and places the cursor after those 3
        // characters. Returning false lets the EditText still take focus.
        requireView().findViewById<EditText>(R.id.etPhone)
            .setOnTouchListener { _, _ ->
                if (requireView().findViewById<EditText>(R.id.etPhone).text.isEmpty()) {
                    requireView().findViewById<EditText>(R.id.etPhone).setText("998")
                    requireView().findViewById<EditText>(R.id.etPhone).setSelection(3)
                }
                false
            }

        requireView().findViewById<EditText>(R.id.etPhone).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                // Resets the field to 998 when the trimmed text is shorter than 3 characters or
                // lacks that prefix. For example, deleting down to "99" or typing "12345" both
                // give "998". The setText call fires this watcher again, but "998" matches no
                // branch, so the loop stops.
                if (requireView().findViewById<EditText>(R.id.etPhone)
                        .text
                        .toString()
                        .trim { it <= ' ' }
                        .length < 3
                ) {
                    requireView().findViewById<EditText>(R.id.etPhone).setText("998")
                    requireView().findViewById<EditText>(R.id.etPhone).setSelection(3)
                } else if (requireView().findViewById<EditText>(R.id.etPhone)
                        .text
                        .toString()
                        .trim { it <= ' ' }
                        .length < 3
                ) {
                    requireView().findViewById<EditText>(R.id.etPhone).setText("998")
                    requireView().findViewById<EditText>(R.id.etPhone).setSelection(3)
                } else if (!requireView().findViewById<EditText>(R.id.etPhone)
                        .text
                        .toString()
                        .trim { it <= ' ' }
                        .startsWith("998")
                ) {
                    requireView().findViewById<EditText>(R.id.etPhone).setText("998")
                    requireView().findViewById<EditText>(R.id.etPhone).setSelection(3)
                }

            }
        })

        requireView().findViewById<Button>(R.id.btnNext)
            .setOnClickListener {
                getCode()
            }
    }

    /**
     * Hides the keyboard on every call, whether the bar is being shown or hidden.
     */
    override fun setShowProgressBar(show: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress)
            .visibility = if (show) View.VISIBLE else View.GONE

        Functions.hideKeyboard(requireActivity())
    }

    /**
     * The cast is unchecked, so a host other than ForgotPassActivity throws ClassCastException.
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


    /**
     * Walks the view tree depth-first and skips EditTexts, so tapping a text field still opens the
     * keyboard. Returning false leaves each touch to the view's own handling.
     */
    private fun setupUI(view: View) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (view !is EditText) {
            view.setOnTouchListener { _, _ ->
                Functions.hideKeyboard(requireActivity())
                false
            }
        }

        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                val innerView = view.getChildAt(index)
                setupUI(innerView)
            }
        }
    }

    /* Logics */

    private fun getCode() {
        // Clears an earlier error so a valid retry doesn't keep showing it.
        requireView().findViewById<EditText>(R.id.etPhone).error = null

        // Needs at least 12 trimmed characters. For example, "998901234567" passes, while
        // "99890123" gets the required-field error. A valid phone is stored on the activity before
        // the request goes out.
        if (getPhone().isNotEmpty() && getPhone().length >= 12) {

            (activity as ForgotPassActivity).phone = getPhone()
            presenter.sendPhone(getPhone())
        } else {
            requireView().findViewById<EditText>(R.id.etPhone).error =
                Functions.getRString(R.string.error_field_required)
        }
    }


    /**
     * Trims characters up to and including space, control characters among them, from both ends.
     */
    private fun getPhone(): String {
        return requireView().findViewById<EditText>(R.id.etPhone).text.toString().trim { it <= ' ' }
    }

}
