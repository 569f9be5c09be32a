/*
 * Pairs a role's display name with its numeric id for the role spinner.
 */
package uz.click.merchant.clickmerchant.views.main.users.userlist

data class RoleItem(var name: String, var roleId: Int)
