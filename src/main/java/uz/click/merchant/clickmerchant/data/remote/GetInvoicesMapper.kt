/*
 * Parses the websocket data array into a list of InvoiceResponse with Moshi, giving an empty list
 * when the array is empty.
 */
package uz.click.merchant.clickmerchant.data.remote

import com.squareup.moshi.Types

import io.reactivex.functions.Function

import java.io.EOFException

import uz.click.merchant.clickmerchant.data.remote.response.InvoiceResponse
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

class GetInvoicesMapper(private val apiManager: ApiManagerImpl) :
    Function<ResponseContainer, List<InvoiceResponse>> {
    override fun apply(response: ResponseContainer): List<InvoiceResponse> {
        val json = response.data
        // An empty array, [], returns an empty list without calling Moshi.
        return if (json.length() == 0) {
            listOf()
        } else {
            // List::class.java alone loses the element type through erasure, so a parameterized
            // type is built for Moshi.
            val type = Types.newParameterizedType(List::class.java, InvoiceResponse::class.java)
            // The whole array is parsed, and a null result, as from a JSON null, throws
            // EOFException("Parse error").
            apiManager.moshi.adapter<List<InvoiceResponse>>(type).fromJson(json.toString()) ?: throw
            EOFException("Parse error")
        }
    }
}
