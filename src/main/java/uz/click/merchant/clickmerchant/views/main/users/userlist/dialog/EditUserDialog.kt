/*
 * Shows a full-screen dialog for editing a user's name, login, phone and optional password, and
 * reports the result to a listener. newInstance puts the user and its list position into the
 * fragment arguments. onViewCreated reads them back, fills the fields and wires the buttons.
 * Confirm validates the fields in order; if they pass, it shows a busy state and calls
 * onUserEdited. The dialog stays open after that, and setError is the call that returns it from
 * the busy state to an editable form with a message.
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
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import kotlinx.android.synthetic.main.dialog_edit_user.view.*
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.views.main.users.model.User

class EditUserDialog : DialogFragment() {
    companion object {
        /**
         * The position and user are passed through the arguments bundle under "POSITION" and
         * "USER", not through constructor parameters.
         */
        fun newInstance(user: User, position: Int): EditUserDialog {
            val fragment = EditUserDialog()
            val bundle = Bundle()
            bundle.putInt("POSITION", position)
            bundle.putParcelable("USER", user)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set only through setListener; while it is null, confirm still enters the busy state but
     * nothing is notified.
     */
    private var listener: OnUserEditedListener? = null
    private var user: User? = null
    /**
     * Stays -1 until the arguments are read; it is handed back unchanged to identify the edited
     * row.
     */
    private var position = -1

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Window changes come before inflation because a window feature must be requested before
        // content is added.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_edit_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { arg ->
            position = arg.getInt("POSITION")
            // The safe cast leaves user null if the argument is missing or of another type, and
            // then the fields stay unfilled.
            user = arg.getParcelable<Parcelable>("USER") as? User
            user?.run {
                // A null name or phone is shown as an empty field.
                if (userName != null) requireView().etUsername.setText(userName) else requireView().etUsername.setText("")
                requireView().etLogin.setText(userLogin)
                if (phoneNum != null) requireView().etPhoneNumber.setText(phoneNum) else requireView().etPhoneNumber.setText("")
            }
        }
        requireView().btnConfirm.setOnClickListener {
            // Clears any message left by an earlier setError before validating again.
            requireView().tvErrorMsg.visibility = LinearLayout.GONE
            // Only the first failing check is flagged, so with both name and phone empty only the
            // name field gets an error.
            when {
                requireView().etUsername.text.isEmpty() -> {
                    requireView().etUsername.error = requireContext().getString(R.string.enter_name)
                }
                requireView().etPhoneNumber.text.isEmpty() -> {
                    requireView().etPhoneNumber.error = requireContext().getString(R.string.enter_phone)
                }
                requireView().etLogin.text.isEmpty() -> {
                    requireView().etLogin.error = requireContext().getString(R.string.enter_login)

                }
                // An empty password means the password is not changed: pass is null and the
                // confirm-password field is not compared.
                requireView().etPassword.text.isEmpty() -> {
                    // Busy state: the form is hidden and confirm is disabled until setError turns
                    // them back.
                    requireView().progressBar.visibility = ProgressBar.VISIBLE
                    requireView().llContainer.visibility = LinearLayout.INVISIBLE
                    requireView().btnConfirm.isEnabled = false
                    // The login is passed only when it differs from the current one
                    if (requireView().etLogin.text.toString() != user!!.userLogin) {
                        // currentPhone is the stored phone from User, while phone is the edited
                        // field, so the listener gets both values.
                        listener?.onUserEdited(
                                position, user!!.userId,
                                requireView().etUsername.text.toString(), requireView().etLogin.text.toString(),
                                user!!.phoneNum, requireView().etPhoneNumber.text.toString(),
                                null
                        )
                    } else {
                        listener?.onUserEdited(
                                position, user!!.userId,
                                requireView().etUsername.text.toString(), null,
                                user!!.phoneNum, requireView().etPhoneNumber.text.toString(),
                                null
                        )
                    }
                }
                // Reached only when a password was entered; a mismatch flags the password field.
                requireView().etPassword.text.toString() != requireView().etConfirmPassword.text.toString() -> {
                    requireView().etPassword.error = requireContext().getString(R.string.pass_not_match)
                }
                else -> {
                    // Same busy state and login rule as the empty-password branch, but the new
                    // password is sent.
                    requireView().progressBar.visibility = ProgressBar.VISIBLE
                    requireView().llContainer.visibility = LinearLayout.INVISIBLE
                    requireView().btnConfirm.isEnabled = false
                    if (requireView().etLogin.text.toString() != user!!.userLogin) {
                        listener?.onUserEdited(
                                position, user!!.userId,
                                requireView().etUsername.text.toString(), requireView().etLogin.text.toString(),
                                user!!.phoneNum, requireView().etPhoneNumber.text.toString(),
                                requireView().etPassword.text.toString()
                        )
                    } else {
                        listener?.onUserEdited(
                                position, user!!.userId,
                                requireView().etUsername.text.toString(), null,
                                user!!.phoneNum, requireView().etPhoneNumber.text.toString(),
                                requireView().etPassword.text.toString()
                        )
                    }
                }
            }
        }
        // Both cancel controls dismiss without calling the listener.
        requireView().btnCancel.setOnClickListener { dismiss() }
        requireView().llCancel.setOnClickListener { dismiss() }
    }

    fun setListener(listener: OnUserEditedListener) {
        this.listener = listener
    }

    /**
     * Undoes the busy state set by confirm; requireView throws if the dialog's view no longer
     * exists.
     */
    fun setError(msg: String) {
        requireView().llContainer.visibility = LinearLayout.VISIBLE
        requireView().progressBar.visibility = ProgressBar.GONE
        requireView().tvErrorMsg.visibility = LinearLayout.VISIBLE
        requireView().tvErrorMsg.text = msg
        requireView().btnConfirm.isEnabled = true
    }
}
