/*
 * Callback reporting which user, at which list position, should be deleted.
 */
package uz.click.merchant.clickmerchant.views.main.users.userlist.dialog

interface OnUserDeleteListener {
    fun onUserDeletes(position: Int, userId: Int)
}
