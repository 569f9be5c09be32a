/*
 * Shows a title-less, transparent dialog built from the click_dialog layout, whose btnNext button
 * dismisses it. show() adds the fragment through its own transaction. onCreateDialog inflates the
 * view, sizes the window to its content and hides the soft keyboard.
 */
package uz.click.merchant.clickmerchant.views.reg.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.utils.Functions

class WarningDialog : DialogFragment() {

    override fun show(manager: FragmentManager, tag: String?) {
        // commit() throws IllegalStateException once the host's state is saved. The exception is
        // dropped here, so in that case the dialog is simply not shown and the caller is not told.
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: IllegalStateException) {
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), R.style.DialogFragmentStyle)

        val inflater = requireActivity().layoutInflater
        val view: View = inflater.inflate(R.layout.click_dialog, null)
        val btnNext = view.findViewById<Button>(R.id.btnNext)
        btnNext.setOnClickListener {
            dismiss()
        }

        builder.setView(view)
        val dialog = builder.create()
        // The title feature must be requested before the dialog is shown, so it is set here,
        // before the dialog is returned to the fragment.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        Functions.hideKeyboard(requireActivity())
        return dialog
    }
}
