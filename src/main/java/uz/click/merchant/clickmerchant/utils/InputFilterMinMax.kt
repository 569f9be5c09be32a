package uz.click.merchant.clickmerchant.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts an edit only if the whole text after it is a whole number from min to max, both
 * included. Rejected input, including anything that is not a number, is dropped. Deletions pass,
 * since a filter only replaces what is being inserted.
 */
class InputFilterMinMax(private val min: Int, private val max: Int) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() +
                source.subSequence(start, end) +
                dest.subSequence(dend, dest.length)
        val value = result.toIntOrNull() ?: return ""
        return if (value in min..max) null else ""
    }
}
