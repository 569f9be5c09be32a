/*
 * Turns a socket reply's data array into a list of Service objects using the Moshi instance on
 * ApiManagerImpl. An empty array gives an empty list without parsing.
 */
package uz.click.merchant.clickmerchant.data.remote

import com.squareup.moshi.Types
import io.reactivex.functions.Function
import java.io.EOFException
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

internal class GetServicesMapper(private val impl: ApiManagerImpl) :
    Function<ResponseContainer, List<Service>> {
    override fun apply(response: ResponseContainer): List<Service> {
        val data = response.data
        return if (data.length() == 0) emptyList() else {
            val type = Types.newParameterizedType(List::class.java, Service::class.java)
            // If the adapter returns null, an EOFException is thrown, so the stream fails instead
            // of emitting null.
            impl.moshi.adapter<List<Service>>(type)
                .fromJson(data.toString()) ?: throw EOFException("Parse error")
        }
    }

}
