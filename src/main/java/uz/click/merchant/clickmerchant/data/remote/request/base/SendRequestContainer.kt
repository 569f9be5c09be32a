/*
 * Generic wrapper that joins a RemoteMethod with a parameters object of any type.
 */
package uz.click.merchant.clickmerchant.data.remote.request.base

import uz.click.merchant.clickmerchant.data.RemoteMethod

data class SendRequestContainer<T>(

    var method: RemoteMethod,

    var parameters: T
    )
