/*
 * Receives row taps from ServicesListAdapter with the tapped position and Service.
 */
package uz.click.merchant.clickmerchant.views.main.services.adapter

import uz.click.merchant.clickmerchant.data.entity.Service

interface OnServiceItemClickListener {
    fun onItemClicked(position: Int, item: Service)
}
