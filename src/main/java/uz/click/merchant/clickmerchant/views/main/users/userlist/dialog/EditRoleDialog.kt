/*
 * Lets the user pick a new role for one user, plus a merchant and one of that merchant's services,
 * and hands the choice to a listener. setRoleList must be called before the view is created,
 * because onViewCreated builds the role spinner from that list. newInstance supplies the user, its
 * list position and the merchant and service lists through the arguments. Picking a role toggles
 * the merchant and service rows, and picking a merchant refills the service spinner. Confirm
 * switches to a progress state that only setError undoes.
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
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.fragment.app.DialogFragment

import java.util.ArrayList

import kotlinx.android.synthetic.main.dialog_edit_role.*

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.views.main.users.model.User
import uz.click.merchant.clickmerchant.views.main.users.userlist.RoleItem

class EditRoleDialog : DialogFragment() {

    private var listener: OnRoleChangedListener? = null

    private var position: Int = -1

    private var user: User? = null

    private var merchantList: ArrayList<Merchant> = arrayListOf()

    private var serviceList: ArrayList<Service> = arrayListOf()

    private var merchantAdapter: ArrayAdapter<String>? = null

    private var serviceAdapter: ArrayAdapter<String>? = null

    private var roleAdapter: ArrayAdapter<String>? = null

    /**
     * Must be filled through setRoleList before onViewCreated, since role spinner positions are
     * used directly as indices into this list.
     */
    private var roleList: ArrayList<RoleItem> = arrayListOf()

    private var role: UserRole? = null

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
        return inflater.inflate(R.layout.dialog_edit_role, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        roleAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item)
        roleAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        var list: ArrayList<String> = arrayListOf()
        // Names are added in list order, so a role spinner position is also a roleList index.
        for (i in 0 until roleList.size) {
            list.add(roleList[i].name)
        }
        roleAdapter?.addAll(list)
        spRole.adapter = roleAdapter

        spRole.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // roleId 1 hides both rows, 2 shows only the merchant row, and 3 and 4 show both;
                // any other id leaves the rows as they were.
                when(roleList[position].roleId) {
                    1 -> {
                        rlService.visibility = View.GONE
                        rlMerchant.visibility = View.GONE
                    }
                    2 -> {
                        rlService.visibility = View.GONE
                        rlMerchant.visibility = View.VISIBLE
                    }
                    3 -> {
                        rlService.visibility = View.VISIBLE
                        rlMerchant.visibility = View.VISIBLE
                    }
                    4 -> {
                        rlService.visibility = View.VISIBLE
                        rlMerchant.visibility = View.VISIBLE
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        val args = arguments

        if (args != null) {
            position = args.getInt("POSITION")
            user = args.getParcelable<Parcelable>("USER") as? User
            // A missing list becomes empty, which leaves the matching spinner with no entries.
            merchantList = args.getParcelableArrayList("MERCHANT_LIST") ?: arrayListOf()
            serviceList = args.getParcelableArrayList("SERVICE_LIST") ?: arrayListOf()

            val item = user
            if (item != null) {

                // Every match calls setSelection, so with duplicate ids the last matching role
                // wins; with no match the spinner keeps its default first item.
                for (i in 0 until roleList.size) {
                    if (roleList[i].roleId == item.roleId) {
                        spRole.setSelection(i)
                    }
                }

                if (item.userName != null) {
                    etUsername.text = item.userName
                } else {
                    etUsername.text = requireContext().getString(R.string.no_name)
                }

                merchantAdapter =
                    ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item)
                merchantAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                // Names go in merchantList order, so a merchant spinner position is also a
                // merchantList index, which both the preselection and the service filter rely on.
                for (i in 0 until merchantList.size) {
                    merchantAdapter?.add(merchantList[i].name)
                }

                spMerchnat.adapter = merchantAdapter

                for (i in 0 until merchantList.size) {
                    if (item.merchantId == merchantList[i].id) {
                        spMerchnat.setSelection(i)
                    }
                }

                serviceAdapter =
                    ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item)
                serviceAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                // Starts empty and is filled only by the merchant listener below.
                spService.adapter = serviceAdapter

                // Services shown depend on the selected merchant
                spMerchnat.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Example: services A (merchant 5), B (7) and C (5) with merchant 5
                        // selected give the adapter [A, C]. The filter below walks serviceList in
                        // the same order, so merchantServices index 1 is C, the same row the
                        // spinner shows for a user whose serviceId is C's.
                        serviceAdapter?.clear()

                        for (i in 0 until serviceList.size) {
                            if (merchantList[position].id == serviceList[i].merchantId) {
                                serviceAdapter?.add(serviceList[i].serviceShortName)
                            }
                        }

                        serviceAdapter?.notifyDataSetChanged()

                        if (item.serviceId != null) {
                            val merchantServices = serviceList.filter { it.merchantId == merchantList[position].id }
                            for (i in 0 until merchantServices.size) {
                                if (item.serviceId == merchantServices[i].id) {
                                    spService.setSelection(i)
                                }
                            }
                        } else {
                            // With no serviceId on the user, the new merchant's first service is
                            // preselected.
                            spService.setSelection(0)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }


                }
            }
        }

        btnConfirm.setOnClickListener {
            tvErrorMsg.visibility = View.GONE
            // A role above 2 needs one of the merchant's services, and a merchant without services
            // leaves the service spinner with no selection.
            if (roleList[spRole.selectedItemPosition].roleId > 2 && spService.selectedItemPosition < 0) {
                setError(getString(R.string.error_have_not_service))
                return@setOnClickListener
            }
            // The service id is rebuilt with the same merchant filter, so the service spinner
            // position indexes it exactly as the adapter was filled; roles 1 and 2 send null
            // instead.
            listener?.onChangeConfirmed(
                user!!.userId,
                roleList[spRole.selectedItemPosition].roleId,
                if (roleList[spRole.selectedItemPosition].roleId > 2) serviceList.filter { it.merchantId == merchantList[spMerchnat.selectedItemPosition].id }[spService.selectedItemPosition].id else null,
                position
            )
            // The busy state stays until setError restores it; nothing here dismisses the dialog.
            btnConfirm.isEnabled = false
            progressBar.visibility = View.VISIBLE
            llContainer.visibility = View.INVISIBLE
        }

        btnCancel.setOnClickListener {
            dismiss()
        }

        llCancel.setOnClickListener {
            dismiss()
        }

    }

    fun setListener(listener: OnRoleChangedListener) {
        this.listener = listener
    }

    /**
     * Restores the form from the busy state and shows the message; confirm's own service check
     * also uses it.
     */
    fun setError(errorNote: String) {
        btnConfirm.isEnabled = true
        llContainer.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        tvErrorMsg.visibility = View.VISIBLE

        tvErrorMsg.text = errorNote
    }

    fun setRole(role: UserRole?) {
        this.role = role
    }

    /**
     * Stores the caller's list reference itself, which is read in onViewCreated and in the click
     * handlers.
     */
    fun setRoleList(roleList: ArrayList<RoleItem>) {
        this.roleList = roleList
    }

    companion object {
        /**
         * Only the user, position, merchants and services travel in the arguments; the role list
         * and listener must be set separately on the returned dialog.
         */
        fun newInstance(
            user: User,
            merchantList: ArrayList<Merchant>,
            serviceList: ArrayList<Service>,
            position: Int
        ): EditRoleDialog {
            val dialog = EditRoleDialog()
            val bundle = Bundle()
            bundle.putInt("POSITION", position)
            bundle.putParcelable("USER", user)
            bundle.putParcelableArrayList("MERCHANT_LIST", merchantList)
            bundle.putParcelableArrayList("SERVICE_LIST", serviceList)
            dialog.arguments = bundle
            return dialog
        }
    }
}
