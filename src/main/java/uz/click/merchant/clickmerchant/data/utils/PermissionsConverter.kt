package uz.click.merchant.clickmerchant.data.utils

/**
 * Room type converter for UserRole.permissions: the permission codes live in one TEXT column as
 * a comma-separated list ("1,2,9").
 */
class PermissionsConverter {

    fun fromPermissions(permissions: List<Int>): String = permissions.joinToString(",")

    fun toPermissions(value: String): List<Int> =
            if (value.isBlank()) emptyList() else value.split(",").map { it.trim().toInt() }
}
