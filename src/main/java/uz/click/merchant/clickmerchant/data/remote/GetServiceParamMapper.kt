/*
 * Maps a websocket response container to a list of ServiceParam: zero-length data gives an empty
 * list, and other data is read as JSON by a Moshi adapter for List<ServiceParam>.
 */
package uz.click.merchant.clickmerchant.data.remote

import com.squareup.moshi.Types

import io.reactivex.functions.Function

import java.io.EOFException
import java.io.IOException

import kotlin.collections.emptyList

import uz.click.merchant.clickmerchant.data.remote.response.ServiceParam
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

class GetServiceParamMapper(private val apiManager: ApiManagerImpl) : Function<ResponseContainer, List<ServiceParam>> {
    @Throws(IOException::class)
    override fun apply(response: ResponseContainer): List<ServiceParam> {
        return if (response.data.length() == 0) {
            emptyList()
        } else {
            val type = Types.newParameterizedType(List::class.java, ServiceParam::class.java)
            val adapter = apiManager.moshi.adapter<List<ServiceParam>>(type)
            // When fromJson yields null, as for a JSON null literal, an EOFException is thrown so
            // callers never see a null list.
            adapter.fromJson(response.data.toString()) ?: throw EOFException("Parse error")
        }
    }
}
