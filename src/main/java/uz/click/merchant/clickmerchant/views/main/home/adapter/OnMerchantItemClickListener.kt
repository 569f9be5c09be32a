/*
 * Callback for a tap on a merchant row, giving its position and merchant.
 */
package uz.click.merchant.clickmerchant.views.main.home.adapter

import uz.click.merchant.clickmerchant.data.entity.Merchant

interface OnMerchantItemClickListener {
    fun onItemClicked(position: Int, item: Merchant)
}
