/*
 * Permission checks on UserRole by fixed integer codes; the checks with a nullable receiver return
 * false for a null role.
 */
@file:JvmName("UserRoleKt")

package uz.click.merchant.clickmerchant.data.entity

fun UserRole.hasPermissionForOpenUserScreen(): Boolean {
    return permissions.contains(5) || permissions.contains(2) || permissions.contains(8)
}

fun UserRole?.canCancelPayment(): Boolean {
    return this?.permissions?.contains(1) ?: false
}

fun UserRole?.hasPermissionForSeeServices(): Boolean {
    return this?.permissions?.contains(9) ?: false
}
