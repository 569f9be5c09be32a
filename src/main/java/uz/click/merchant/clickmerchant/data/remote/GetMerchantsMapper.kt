/*
 * Parses the data of a websocket response container into a list of Merchant with a Moshi adapter,
 * and turns data of length zero into an empty list without parsing.
 */
package uz.click.merchant.clickmerchant.data.remote

import com.squareup.moshi.Types

import io.reactivex.functions.Function

import java.io.EOFException
import java.io.IOException

import kotlin.collections.emptyList

import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

class GetMerchantsMapper(private val apiManager: ApiManagerImpl) : Function<ResponseContainer, List<Merchant>> {
    @Throws(IOException::class)
    override fun apply(response: ResponseContainer): List<Merchant> {
        return if (response.data.length() == 0) {
            emptyList()
        } else {
            val type = Types.newParameterizedType(List::class.java, Merchant::class.java)
            val adapter = apiManager.moshi.adapter<List<Merchant>>(type)
            // A null from fromJson, as for a JSON null literal, is raised as an EOFException.
            adapter.fromJson(response.data.toString()) ?: throw EOFException("Parse error")
        }
    }
}
