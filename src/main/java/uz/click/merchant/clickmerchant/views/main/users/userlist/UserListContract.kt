/*
 * Declares the two halves of a view–presenter pair for the user list screen. View lists what the
 * screen can show: role info, the add, edit and invoice dialogs, their results, and several kinds
 * of error. Presenter lists the actions the screen can ask for. Both extend shared base
 * interfaces, and the module in this package binds UserListFragment and UserListPresenter to them.
 */
package uz.click.merchant.clickmerchant.views.main.users.userlist

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.data.remote.response.PlaceInvoiceResponse
import uz.click.merchant.clickmerchant.data.remote.response.ServiceParam
import uz.click.merchant.clickmerchant.views.main.users.model.MerchantRoleInfo
import uz.click.merchant.clickmerchant.views.main.users.model.User

interface UserListContract {
    interface View : BaseView {
        fun initInfo(item: MerchantRoleInfo)
        fun refreshView()
        /**
         * Takes the same two lists that AddUserDialog.newInstance stores as its arguments.
         */
        fun openAddUserDialog(merchantList: ArrayList<Merchant>, serviceList: ArrayList<Service>)
        fun addUserError(errorNote: String)
        fun refreshParent()
        fun setRole(role: UserRole)
        fun setError(errorNote: String)
        fun setErrorRole(errorNote: String)
        fun setDeleteError(errorNote: String)
        /**
         * Unlike the add dialog, the edit dialog also receives the User being changed and that
         * user's position in the list.
         */
        fun openEditRoleDialog(merchantList: ArrayList<Merchant>, serviceList: ArrayList<Service>, item: User, position: Int)

        fun setServiceParam(params: List<ServiceParam>?)
        fun openPlaceInvoice(services: List<Service>)
        fun invoicePlaced(response: PlaceInvoiceResponse?)
        fun invoicePlaceError(errorNote: String)

        fun showConnectionError()
        fun showError(message: String?)
        fun showErrorNetwork()
        fun showSessionError()
    }

    interface Presenter : BasePresenter {
        fun initData()
        fun setMerchantRole(item : MerchantRoleInfo)
        fun refresh()
        fun openAddUserDialog()
        /**
         * AddUserListener.onAdd carries the same values in the same order, and AddUserDialog sends
         * a null serviceId for role ids of 2 or less.
         */
        fun addUser(login: String, merchantId: Int, pass: String, phoneNumber: String, roleId: Int, serviceId: Int?, userName: String)
        fun openEditRoleDialog(item: User, position: Int)
        fun updateUserRole(userId: Int, roleId: Int, serviceId: Int?, position: Int)
        fun deleteUser(position: Int, userId: Int)
        fun editUser(position: Int, userId: Int, userName: String, login: String?, currentPhone: String?, phone: String, pass : String?)

        fun openPlaceInvoiceDialog()
        fun getServiceParam(serviceId: Int)
        fun placeInvoice(
            serviceId: Int,
            strPhone: String?,
            strAmount: String?,
            strDescription: String?,
            strParams: String?,
            paramId: Int,
            userphone: String?
        )
    }
}
