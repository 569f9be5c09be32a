/*
 * Full-screen dialog that collects a new user's name, phone, login, password, role, merchant and
 * service, and passes them to an AddUserListener. The merchant and service lists come through the
 * arguments set by newInstance. The role list must be supplied through setRoleList before
 * onViewCreated runs. Choosing a role shows or hides the merchant and service rows, and choosing a
 * merchant refills the service spinner with that merchant's services. On confirm, the form shows
 * progress and hides its fields until setError puts them back.
 */
package uz.click.merchant.clickmerchant.views.main.users.userlist.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import kotlinx.android.synthetic.main.dialog_add_user.view.*
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.views.main.users.userlist.RoleItem

class AddUserDialog : DialogFragment() {

    companion object {
        /**
         * Stores both lists as parcelable arguments, which onViewCreated reads back under the same
         * keys.
         */
        fun newInstance(merchantList: ArrayList<Merchant>, serviceList: ArrayList<Service>): AddUserDialog {
            val fragment = AddUserDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("MERCHANT_LIST", merchantList)
            bundle.putParcelableArrayList("SERVICE_LIST", serviceList)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Receives the form values on confirm; while it is null, confirming only locks the form and
     * shows progress.
     */
    private var listener: AddUserListener? = null

    private var merchantAdapter: ArrayAdapter<String>? = null
    private var serviceAdapter: ArrayAdapter<String>? = null
    private var roleAdapter: ArrayAdapter<String>? = null
    private var merchantList: ArrayList<Merchant> = ArrayList()
    private var serviceList: ArrayList<Service> = ArrayList()
    /**
     * Its order matches the role spinner's positions, which are used as indexes into it.
     */
    private var roleList: ArrayList<RoleItem> = ArrayList()

    private var role: UserRole? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Removes the title bar and stretches the window to full screen with a transparent window
        // background.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_add_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        roleAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item)
            .also {
                it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
        // The spinner is filled from the role names once, at view creation, so a later setRoleList
        // call does not change it.
        roleAdapter?.addAll(roleList.map { it.name })
        requireView().spRole.adapter = roleAdapter
        requireView().spRole.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Role 1 hides both rows, role 2 shows only the merchant row, and roles 3 and 4
                // show both; any other id leaves visibility as it was.
                when(roleList[position].roleId) {
                    1 -> {
                        requireView().rlService.visibility = View.GONE
                        requireView().rlMerchant.visibility = View.GONE
                    }
                    2 -> {
                        requireView().rlService.visibility = View.GONE
                        requireView().rlMerchant.visibility = View.VISIBLE
                    }
                    3 -> {
                        requireView().rlService.visibility = View.VISIBLE
                        requireView().rlMerchant.visibility = View.VISIBLE
                    }
                    4 -> {
                        requireView().rlService.visibility = View.VISIBLE
                        requireView().rlMerchant.visibility = View.VISIBLE
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        // With no arguments, the merchant and service spinners get no adapters and the merchant
        // selection listener is never set.
        arguments?.run {
            merchantList = getParcelableArrayList("MERCHANT_LIST") ?: ArrayList()
            serviceList = getParcelableArrayList("SERVICE_LIST") ?: ArrayList()

            merchantAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item)
                .also {
                    it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                }
            // Merchant names are added in list order, so a spinner position is also an index into
            // merchantList.
            for (i in 0 until merchantList.size) {
                    merchantAdapter?.add(merchantList[i].name)
            }
            requireView().spMerchnat.adapter = merchantAdapter

            serviceAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item)
                .also {
                    it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                }
            // Starts empty; the merchant listener below fills it once a merchant is selected.
            serviceAdapter?.addAll(arrayListOf())
            requireView().spService.adapter = serviceAdapter

            requireView().spMerchnat.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    serviceAdapter?.clear()
                    for(i in 0 until serviceList.size) {
                        // For example, if the merchant at position 0 has id 7, only services with
                        // merchantId 7 are added, in serviceList's order, which the service-id
                        // lookup on confirm relies on.
                        if(merchantList[position].id == serviceList[i].merchantId)
                            serviceAdapter?.add(serviceList[i].serviceShortName)
                    }
                    serviceAdapter?.notifyDataSetChanged()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }





        // Checks run in order and only the first failure is flagged, so a form with an empty name
        // and a password mismatch shows only the name error.
        requireView().btnConfirm.setOnClickListener {
            requireView().tvErrorMsg.visibility = View.GONE
            when {
                requireView().etUsername.text.isEmpty() -> requireView().etUsername.error = requireContext().getString(R.string.enter_name)
                requireView().etPhoneNumber.text.isEmpty() -> requireView().etPhoneNumber.error = requireContext().getString(R.string.enter_phone)
                requireView().etLogin.text.isEmpty() -> requireView().etLogin.error = requireContext().getString(R.string.enter_login)
                requireView().etPassword.text.isEmpty() -> requireView().etPassword.error = requireContext().getString(R.string.enter_pass)
                requireView().etPassword.text.toString() != requireView().etConfirmPassword.text.toString() -> requireView().etPassword.error = requireContext().getString(R.string.pass_not_match)
                // A role above 2 needs one of the merchant's services, and a merchant without
                // services leaves the service spinner with no selection.
                roleList[requireView().spRole.selectedItemPosition].roleId > 2 && requireView().spService.selectedItemPosition < 0 -> setError(requireContext().getString(R.string.error_have_not_service))
                else -> {
                    // Disables the button and swaps the fields for a progress bar, so a repeat tap
                    // cannot call onAdd again until setError re-enables it.
                    requireView().btnConfirm.isEnabled = false
                    requireView().progressBar.visibility = View.VISIBLE
                    requireView().llContainer.visibility = View.INVISIBLE
                    // The merchant id is read even for role 1, whose merchant row is hidden, so
                    // the spinner's current selection is sent anyway.
                    val merchantId = merchantList[requireView().spMerchnat.selectedItemPosition].id
                    listener?.onAdd(
                        requireView().etLogin.text.toString(),
                        merchantId,
                        requireView().etPassword.text.toString(),
                        requireView().etPhoneNumber.text.toString(),
                        roleList[requireView().spRole.selectedItemPosition].roleId,
                        // The service spinner only lists the selected merchant's services
                        if (roleList[requireView().spRole.selectedItemPosition].roleId > 2)
                            serviceList.filter { it.merchantId == merchantId }[requireView().spService.selectedItemPosition].id
                        else null,
                        requireView().etUsername.text.toString()
                    )
                }
            }
        }

        // Both the cancel button and the outer cancel area close the dialog without calling the
        // listener.
        requireView().btnCancel.setOnClickListener {
            dismiss()
        }

        requireView().llCancel.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The listener is read only at confirm time, so it can be set at any point before the user
     * taps confirm.
     */
    fun setListener(listener: AddUserListener) {
        this.listener = listener
    }

    /**
     * Restores the form after a failed submission and is also used for the local no-service check.
     * It must run while the view exists, because requireView throws otherwise.
     */
    fun setError(msg: String) {
        requireView().llContainer.visibility = View.VISIBLE
        requireView().progressBar.visibility = View.GONE

        requireView().tvErrorMsg.visibility = View.VISIBLE
        requireView().tvErrorMsg.text = msg
        requireView().btnConfirm.isEnabled = true
    }

    fun setRole(role: UserRole?) {
        this.role = role
    }

    /**
     * Keeps the caller's list itself rather than a copy; it must be set before the view is created
     * for the roles to appear.
     */
    fun setRoleList(roleList: ArrayList<RoleItem>) {
        this.roleList = roleList
    }
}
