package uz.click.merchant.clickmerchant.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Shows the 9-digit local number as "90 123 45 67" while it is typed. Only digits are kept and
 * digits past the ninth are dropped, so the caller's "998" + clearText(text) has 12 characters
 * exactly when the number is complete.
 */
class PhoneNumberTextWatcher(private val editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * The watcher is taken off while the text is replaced, so the replacement does not call it
     * again. The cursor is put at the end.
     */
    override fun afterTextChanged(s: Editable) {
        val digits = Functions.clearText(s.toString()).take(LENGTH)
        val formatted = StringBuilder()
        var start = 0
        for (size in GROUPS) {
            if (start >= digits.length) break
            val end = minOf(start + size, digits.length)
            if (formatted.isNotEmpty()) formatted.append(' ')
            formatted.append(digits, start, end)
            start = end
        }
        if (formatted.toString() != s.toString()) {
            editText.removeTextChangedListener(this)
            editText.setText(formatted)
            editText.setSelection(editText.text.length)
            editText.addTextChangedListener(this)
        }
    }

    companion object {
        private const val LENGTH = 9
        private val GROUPS = intArrayOf(2, 3, 2, 2)
    }
}
