/*
 * Declares the callback used to forward delete, edit-user and edit-role taps on a user row.
 */
package uz.click.merchant.clickmerchant.views.main.users.adapter

import uz.click.merchant.clickmerchant.views.main.users.model.User

interface OnUserItemClickListener {
    fun onDeleteUser(position: Int, item: User)
    fun onEditUser(position: Int, item: User)
    fun onEditRole(position: Int, item: User)
}
