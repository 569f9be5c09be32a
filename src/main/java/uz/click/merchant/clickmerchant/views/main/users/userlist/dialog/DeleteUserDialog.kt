/*
 * Shows a full-screen, untitled, transparent-background confirmation for removing one user and
 * reports the choice to a caller-supplied listener. newInstance packs the user and its list
 * position into the arguments, and onViewCreated reads them back. The confirm click hands both to
 * the listener and shows a progress state. That state stays until setError restores the form or
 * the dialog is dismissed.
 */
package uz.click.merchant.clickmerchant.views.main.users.userlist.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import kotlinx.android.synthetic.main.dialog_delete_user.*

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.views.main.users.model.User

class DeleteUserDialog : DialogFragment() {

    /**
     * Set by the caller through setListener; while it is null, confirming only switches to the
     * progress state.
     */
    private var listener: OnUserDeleteListener? = null

    /**
     * Stays -1 when there are no arguments, and is passed back unchanged so the caller can locate
     * the row.
     */
    private var position: Int = -1

    private var user: User? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_delete_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments

        if (args != null) {
            position = args.getInt("POSITION")
            user = args.getParcelable<Parcelable>("USER") as? User
        }

        btnConfirm.setOnClickListener {
            tvErrorMsg.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            llContainer.visibility = View.INVISIBLE
            btnConfirm.isEnabled = false
            // The user must have come through newInstance, because a null user makes this click
            // throw. Confirm stays disabled until setError re-enables it, so each tap sends at
            // most one request.
            listener?.onUserDeletes(position, user!!.userId)
        }

        btnCancel.setOnClickListener {
            dismiss()
        }

        llCancel.setOnClickListener {
            dismiss()
        }
    }

    fun setListener(listener: OnUserDeleteListener) {
        this.listener = listener
    }

    /**
     * Reverses the busy state set by the confirm click and shows the message so the user can
     * retry.
     */
    fun setError(msg: String) {
        llContainer.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        tvErrorMsg.visibility = View.VISIBLE

        tvErrorMsg.text = msg

        btnConfirm.isEnabled = true
    }

    companion object {
        fun newInstance(user: User, position: Int) : DeleteUserDialog {
            val dialog = DeleteUserDialog()
            val bundle = Bundle()
            bundle.putInt("POSITION", position)
            bundle.putParcelable("USER", user)
            dialog.arguments = bundle
            return dialog
        }
    }

}
