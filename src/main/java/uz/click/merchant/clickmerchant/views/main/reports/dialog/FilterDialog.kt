/*
 * Full-screen dialog that collects a from/to date range through two DatePickerDialogs and reports
 * it as epoch milliseconds to the OnFilterApplyListener set through setListener. Each picker
 * callback writes its calendar, its label and its millisecond field together. Confirm passes the
 * range on only once both labels hold text; otherwise it shows an error, which the next tap on
 * either date row hides.
 */
package uz.click.merchant.clickmerchant.views.main.reports.dialog

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import uz.click.merchant.clickmerchant.R

class FilterDialog : DialogFragment() {

    /**
     * Formats the labels for chosen days; it uses the default locale and time zone, as do both
     * calendars.
     */
    private val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
    /**
     * Each picker opens on the day currently held by its calendar, which starts as today.
     */
    private val fromCalendar = Calendar.getInstance()
    private val toCalendar = Calendar.getInstance()
    /**
     * -1 means no day has been picked yet for that end of the range.
     */
    private var fromDate: Long = -1
    private var toDate: Long = -1

    private var listener: OnFilterApplyListener? = null

    fun setListener(listener: OnFilterApplyListener) { this.listener = listener }

    companion object {

        fun newInstance(): FilterDialog {
            return FilterDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_reports, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<LinearLayout>(R.id.llFromDate).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvErrorMsg).visibility = View.GONE
            val datePicker = DatePickerDialog(requireContext(), DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                fromCalendar.set(year, month, dayOfMonth)
                // set(year, month, day) keeps the current time of day, so the time fields are
                // cleared to make fromDate the midnight that starts the chosen day.
                fromCalendar.set(Calendar.SECOND, 0)
                fromCalendar.set(Calendar.MINUTE, 0)
                fromCalendar.set(Calendar.HOUR_OF_DAY, 0)
                fromCalendar.set(Calendar.MILLISECOND, 0)

                requireView().findViewById<TextView>(R.id.tvFromDate).text = simpleDateFormat.format(fromCalendar.timeInMillis)
                fromDate = fromCalendar.timeInMillis
            }, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH))
            datePicker.show()
        }

        requireView().findViewById<LinearLayout>(R.id.llToDate).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvErrorMsg).visibility = View.GONE
            val datePicker = DatePickerDialog(requireContext(), DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                toCalendar.set(year, month, dayOfMonth)
                toCalendar.set(Calendar.SECOND, 0)
                toCalendar.set(Calendar.MINUTE, 0)
                toCalendar.set(Calendar.HOUR_OF_DAY, 0)
                toCalendar.set(Calendar.MILLISECOND, 0)

                requireView().findViewById<TextView>(R.id.tvToDate).text = simpleDateFormat.format(toCalendar.timeInMillis)
                // The label shows the chosen day, but toDate becomes the next midnight, so the
                // range covers the whole last day: picking the 5th yields the midnight that starts
                // the 6th.
                toCalendar.add(Calendar.DAY_OF_MONTH, 1)
                toDate = toCalendar.timeInMillis
            }, toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH))
            datePicker.show()
        }

        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // Checks the labels rather than the millisecond fields; the code here writes a label
            // only together with fromDate or toDate in the picker callbacks.
            if (requireView().findViewById<TextView>(R.id.tvFromDate).text.isNotEmpty()) {
                if (requireView().findViewById<TextView>(R.id.tvToDate).text.isNotEmpty()) {
                    listener?.onDateFilterApplied(fromDate, toDate)
                    dismiss()
                } else {
                    requireView().findViewById<TextView>(R.id.tvErrorMsg).text = "Необходимые поля для фильтрации не выбраны"
                    requireView().findViewById<TextView>(R.id.tvErrorMsg).visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvErrorMsg).text = "Необходимые поля для фильтрации не выбраны"
                requireView().findViewById<TextView>(R.id.tvErrorMsg).visibility = View.VISIBLE
            }
        }

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.llCancel).setOnClickListener {
            dismiss()
        }
    }
}
