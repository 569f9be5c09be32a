/*
 * Callback receiving a confirmed role change, optional service id and list position.
 */
package uz.click.merchant.clickmerchant.views.main.users.userlist.dialog

interface OnRoleChangedListener {
    fun onChangeConfirmed(userId: Int, roleId: Int, serviceId: Int?, position: Int)
}
