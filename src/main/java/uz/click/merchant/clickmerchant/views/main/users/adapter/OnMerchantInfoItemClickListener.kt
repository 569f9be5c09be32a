/*
 * Declares the callback used to report a tap on a merchant row.
 */
package uz.click.merchant.clickmerchant.views.main.users.adapter

import uz.click.merchant.clickmerchant.views.main.users.model.MerchantRoleInfo

interface OnMerchantInfoItemClickListener {
    fun onItemClicked(position: Int, item: MerchantRoleInfo)
}
