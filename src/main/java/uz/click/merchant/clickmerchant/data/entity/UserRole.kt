/*
 * Holds a role held by a user, with the integer permission codes granted to it.
 */
package uz.click.merchant.clickmerchant.data.entity

data class UserRole(
        var id: Int,
        var name: String,
        var roleId: Int,
        var userId: Int,
        var permissions: List<Int>
)
