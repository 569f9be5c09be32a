/*
 * Receives edited user fields; a null login means it was unchanged, a null pass means no new
 * password.
 */
package uz.click.merchant.clickmerchant.views.main.users.userlist.dialog

interface OnUserEditedListener {
    fun onUserEdited(
            position: Int, userId: Int, userName: String,
            login: String?, currentPhone: String?, phone: String,
            pass: String?
    )
}
