/*
 * Callback through which AddUserDialog hands a validated new-user form to its owner.
 */
package uz.click.merchant.clickmerchant.views.main.users.userlist.dialog

interface AddUserListener {
    fun onAdd(login: String, merchantId: Int, pass: String, phoneNumber: String, roleId: Int, serviceId: Int?, userName: String)
}
