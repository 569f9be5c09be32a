/*
 * Shows one merchant's user statistics and user list, and hands every user action (add, edit,
 * delete, change role, place invoice) to the injected presenter, which answers through the View
 * callbacks in this class. onViewCreated first calls presenter.initData, then reads the
 * "MerchantInfo" argument and passes it to initInfo. initInfo fills the counters and rebuilds the
 * list through initUsers, and setRole rebuilds it again once the viewer's role is known. The most
 * recent instance of each dialog is kept in a field, so the presenter's error callbacks reach the
 * dialog that is open. initInfo, showError and showSessionError close those dialogs.
 */
package uz.click.merchant.clickmerchant.views.main.users.userlist

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_user_list.*
import org.greenrobot.eventbus.EventBus
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseFragment
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.data.remote.response.PlaceInvoiceResponse
import uz.click.merchant.clickmerchant.data.remote.response.ServiceParam
import uz.click.merchant.clickmerchant.views.main.MainScreenActivity
import uz.click.merchant.clickmerchant.views.main.dialog.OnPlaceInvoiceListener
import uz.click.merchant.clickmerchant.views.main.dialog.PlaceInvoiceDialog
import uz.click.merchant.clickmerchant.views.main.users.adapter.OnUserItemClickListener
import uz.click.merchant.clickmerchant.views.main.users.adapter.UserListAdapter
import uz.click.merchant.clickmerchant.views.main.users.model.MerchantRoleInfo
import uz.click.merchant.clickmerchant.views.main.users.model.RefreshUsersEvent
import uz.click.merchant.clickmerchant.views.main.users.model.User
import uz.click.merchant.clickmerchant.views.main.users.userlist.dialog.AddUserDialog
import uz.click.merchant.clickmerchant.views.main.users.userlist.dialog.AddUserListener
import uz.click.merchant.clickmerchant.views.main.users.userlist.dialog.DeleteUserDialog
import uz.click.merchant.clickmerchant.views.main.users.userlist.dialog.EditRoleDialog
import uz.click.merchant.clickmerchant.views.main.users.userlist.dialog.EditUserDialog
import uz.click.merchant.clickmerchant.views.main.users.userlist.dialog.OnRoleChangedListener
import uz.click.merchant.clickmerchant.views.main.users.userlist.dialog.OnUserDeleteListener
import uz.click.merchant.clickmerchant.views.main.users.userlist.dialog.OnUserEditedListener

class UserListFragment : BaseFragment(), UserListContract.View {
    /**
     * The presenter is used in onViewCreated, so it must already be injected when the view is
     * created.
     */
    @Inject
    lateinit var presenter: UserListContract.Presenter

    /**
     * This is replaced with a new adapter on every initUsers call, so rows never carry over from
     * an earlier build.
     */
    private var adapter: UserListAdapter? = null
    /**
     * This stays null until the presenter calls setRole. While it is null, initUsers sets no items
     * and the list stays empty.
     */
    private var role: UserRole? = null
    /**
     * initUsers dereferences this with !! whenever role is non-null, so initInfo has to have run
     * before a role arrives.
     */
    private var infoItem: MerchantRoleInfo? = null
    /**
     * Each dialog field keeps the last instance it was given, even after dismissal, so an error
     * callback may reach a closed dialog.
     */
    private var userDialog: EditUserDialog? = null
    private var deleteUserDialog: DeleteUserDialog? = null
    private var roleDialog: EditRoleDialog? = null
    private var addUserDialog: AddUserDialog? = null
    private var invoiceDialog: PlaceInvoiceDialog? = null
    /**
     * Holds each distinct roleId (with its name) seen among the listed users. It is never cleared,
     * so roles gathered on earlier refreshes remain, and it is handed to the add-user and
     * edit-role dialogs.
     */
    private val roleList = ArrayList<RoleItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.initData()
        // The "MerchantInfo" argument must be present, because the !! on the next line throws if
        // it is missing.
        val item = arguments?.getParcelable<MerchantRoleInfo>("MerchantInfo")
        initInfo(item!!)
        llAddUser.setOnClickListener {
            presenter.openAddUserDialog()
        }
        llPlaceInvoice.setOnClickListener {
            presenter.openPlaceInvoiceDialog()
        }
    }

    override fun refreshView() {
        // The progress bar shown here is hidden again in initInfo once the presenter delivers
        // fresh data.
        progressBar.visibility = View.VISIBLE
        presenter.refresh()
    }

    override fun refreshParent() {
        // Posts on the default EventBus so that any subscriber to RefreshUsersEvent elsewhere can
        // reload.
        EventBus.getDefault().post(RefreshUsersEvent())
    }

    override fun initInfo(item: MerchantRoleInfo) {
        // New merchant data means the pending action has finished, so the four user dialogs are
        // closed. The invoice dialog is left open.
        dismissDialogs()
        progressBar.visibility = View.GONE
        infoItem = item
        presenter.setMerchantRole(item)

        tvTotalCount.text = "${item.total}"
        // Picks the word form by count: 1 uses user, 2 or 3 use users2, and every other value (0,
        // 4, 5…) falls to users1. For example, total 5 shows users1.
        when (item.total) {
            1 -> tvUser.text = context?.getString(R.string.user)
            2, 3 -> tvUser.text = context?.getString(R.string.users2)
            else -> tvUser.text = context?.getString(R.string.users1)
        }
        tvMerchantName.text = item.name
        tvCashierCount.text = "${item.cashierCount}"
        tvSuperCashierCount.text = "${item.superCashierCount}"
        tvAdminCount.text = "${item.adminCount}"
        tvSuperAdminCount.text = "${item.superAdminCount}"
        initUsers()
    }

    private fun initUsers() {
        // The adapter receives the current role, which may still be null on the first call from
        // initInfo.
        adapter = UserListAdapter(requireContext())
            .also { userListAdapter -> userListAdapter.setRole(role) }
        rvUsersList.adapter = adapter
        val layoutManager = LinearLayoutManager(context)
        rvUsersList.layoutManager = layoutManager
        role?.let { userRole ->
            // Users with role 1 are only shown to viewers who have role 1 themselves
            if (userRole.roleId == 1) {
                // Deduplication example: users with roleIds 2, 2 and 3 add only two RoleItems, one
                // for id 2 and one for id 3.
                infoItem!!.users.forEach {
                    if (roleList.none { item ->
                            item.roleId == it.roleId
                        }) {
                        roleList.add(RoleItem(it.roleName, it.roleId))
                    }
                }
                // The cast does not copy, so the adapter receives the same list object held by
                // infoItem.
                adapter?.setItems(infoItem!!.users as ArrayList<User>)
            } else {
                // Kotlin's filter builds a new ArrayList, so the cast succeeds and infoItem.users
                // itself is left untouched.
                val list = infoItem!!.users.filter {
                    it.roleId != 1
                } as ArrayList<User>
                // Only roles of the visible users are collected, so this branch never adds role 1
                // to roleList.
                list.forEach {
                    if (roleList.none { item ->
                            item.roleId == it.roleId
                        }) {
                        roleList.add(RoleItem(it.roleName, it.roleId))
                    }
                }
                adapter?.setItems(list)
            }
        }
        // Role edits go through the presenter, which later calls openEditRoleDialog with merchant
        // and service lists. Edit and delete open their dialogs directly.
        adapter?.setListener(object : OnUserItemClickListener {
            override fun onEditRole(position: Int, item: User) {
                presenter.openEditRoleDialog(item, position)
            }

            override fun onEditUser(position: Int, item: User) {
                // The dialog is shown before its listener is attached. The position is passed
                // along so the presenter can target that row.
                userDialog = EditUserDialog.newInstance(item, position).also {
                    it.show(childFragmentManager, "UserEdit")
                    it.setListener(object : OnUserEditedListener {
                        override fun onUserEdited(
                            position: Int,
                            userId: Int,
                            userName: String,
                            login: String?,
                            currentPhone: String?,
                            phone: String,
                            pass: String?
                        ) {
                            presenter.editUser(position, userId, userName, login, currentPhone, phone, pass)
                        }

                    })
                }
            }

            override fun onDeleteUser(position: Int, item: User) {
                // The dialog is kept in deleteUserDialog so that setDeleteError can show a failure
                // inside it.
                deleteUserDialog = DeleteUserDialog.newInstance(item, position).also {
                    it.show(childFragmentManager, "Delete")
                    it.setListener(object : OnUserDeleteListener {
                        override fun onUserDeletes(position: Int, userId: Int) {
                            presenter.deleteUser(position, userId)
                        }
                    })
                }
            }
        })

    }

    override fun setRole(role: UserRole) {
        // Rebuilding here applies the role-dependent filtering, which initInfo could not do while
        // role was null.
        this.role = role
        initUsers()
    }

    override fun openAddUserDialog(
        merchantList: ArrayList<Merchant>,
        serviceList: ArrayList<Service>
    ) {
        // The role list and the role are handed to the dialog, where its role choices come from
        // roleList.
        addUserDialog = AddUserDialog.newInstance(merchantList, serviceList).also { dialog ->
            dialog.setRoleList(roleList)
            dialog.show(childFragmentManager, "AddUser")
            dialog.setRole(role)
            dialog.setListener(object : AddUserListener {
                override fun onAdd(
                    login: String,
                    merchantId: Int,
                    pass: String,
                    phoneNumber: String,
                    roleId: Int,
                    serviceId: Int?,
                    userName: String
                ) {
                    presenter.addUser(login, merchantId, pass, phoneNumber, roleId, serviceId, userName)

                }
            })
        }
    }

    override fun openPlaceInvoice(services: List<Service>) {
        // The cast requires the presenter to pass an ArrayList, otherwise it throws
        // ClassCastException.
        invoiceDialog = PlaceInvoiceDialog.newInstance(services as ArrayList<Service>).also { dialog ->
            dialog.show(childFragmentManager, "Invoice")
            dialog.setListener(object : OnPlaceInvoiceListener {
                override fun onPlace(
                    serviceId: Int,
                    strPhone: String?,
                    strAmount: String?,
                    strDescription: String?,
                    strParams: String?,
                    paramId: Int,
                    userphone: String?
                ) {
                    presenter.placeInvoice(serviceId, strPhone, strAmount, strDescription, strParams, paramId, userphone)
                }

                // The dialog requests parameters for the chosen service, and the presenter's reply
                // arrives in setServiceParam.
                override fun getParam(serviceId: Int) {
                    presenter.getServiceParam(serviceId)
                }
            })
        }
    }

    override fun setError(errorNote: String) {
        // If no edit dialog has been opened yet, the safe call makes this a no-op.
        userDialog?.setError(errorNote)
    }

    override fun setErrorRole(errorNote: String) {
        roleDialog?.setError(errorNote)
    }

    override fun addUserError(errorNote: String) {
        addUserDialog?.setError(errorNote)
    }

    override fun openEditRoleDialog(merchantList: ArrayList<Merchant>, serviceList: ArrayList<Service>, item: User, position: Int) {
        roleDialog = EditRoleDialog.newInstance(item, merchantList, serviceList, position).also {
            it.setRole(role)
            it.setRoleList(roleList)
            it.show(childFragmentManager, "RoleEdit")
            it.setListener(object : OnRoleChangedListener {
                override fun onChangeConfirmed(userId: Int, roleId: Int, serviceId: Int?, position: Int) {
                    presenter.updateUserRole(userId, roleId, serviceId, position)
                }
            })
        }
    }

    override fun setServiceParam(params: List<ServiceParam>?) {
        invoiceDialog?.setServiceParams(params)
    }

    override fun invoicePlaced(response: PlaceInvoiceResponse?) {
        // On success the invoice dialog is closed and the response's errorNote is shown as the
        // message. A null response gives a null message.
        invoiceDialog?.dismiss()
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(response?.errorNote)
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    override fun invoicePlaceError(errorNote: String) {
        invoiceDialog?.showError(errorNote)
    }

    override fun setDeleteError(errorNote: String) {
        deleteUserDialog?.setError(errorNote)
    }

    override fun showError(message: String?) {
        // Only the four user dialogs are closed before the alert, so an open invoice dialog stays
        // behind it.
        dismissDialogs()
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    override fun showConnectionError() {
        // Unlike showError, this leaves any open dialogs in place under the alert.
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.waiting_exception))
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    override fun showErrorNetwork() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.no_network_message))
        // The positive button opens the system Settings screen so the user can enable a network.
        builder.setPositiveButton(getString(R.string.settings)) { dialog, _ ->
            startActivity(Intent(Settings.ACTION_SETTINGS))
            dialog.dismiss()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    override fun showSessionError() {
        dismissDialogs()
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.session_error))
        // The alert is not cancelable, so the only way out is OK, which ends the session.
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            (activity as MainScreenActivity).sessionExpired()
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * invoiceDialog is not closed here. It is dismissed only in invoicePlaced.
     */
    private fun dismissDialogs() {
        roleDialog?.dismiss()
        userDialog?.dismiss()
        deleteUserDialog?.dismiss()
        addUserDialog?.dismiss()
    }
}
