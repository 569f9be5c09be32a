/*
 * Converts a websocket response container into a list of MainDataResponse by parsing its data with
 * the Moshi instance held by ApiManagerImpl, and answers zero-length data with an empty list.
 */
package uz.click.merchant.clickmerchant.data.remote

import com.squareup.moshi.Types

import io.reactivex.functions.Function

import java.io.EOFException
import java.io.IOException

import kotlin.collections.emptyList

import uz.click.merchant.clickmerchant.data.remote.response.MainDataResponse
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

class GetMainDataMapper(private val apiManager: ApiManagerImpl) : Function<ResponseContainer, List<MainDataResponse>> {
    @Throws(IOException::class)
    override fun apply(response: ResponseContainer): List<MainDataResponse> {
        return if (response.data.length() == 0) {
            emptyList()
        } else {
            val type = Types.newParameterizedType(List::class.java, MainDataResponse::class.java)
            val adapter = apiManager.moshi.adapter<List<MainDataResponse>>(type)
            // A JSON null literal makes fromJson return null, which becomes an EOFException
            // instead of a null list.
            adapter.fromJson(response.data.toString())
                    ?: throw EOFException("Parse error")
        }
    }
}
