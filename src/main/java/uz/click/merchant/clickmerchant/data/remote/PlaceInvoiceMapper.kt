/*
 * Parses a socket reply into a single PlaceInvoiceResponse with the shared Moshi instance.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.functions.Function
import java.io.EOFException
import uz.click.merchant.clickmerchant.data.remote.response.PlaceInvoiceResponse
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

internal class PlaceInvoiceMapper(private val impl: ApiManagerImpl) :
    Function<ResponseContainer, PlaceInvoiceResponse> {
    override fun apply(response: ResponseContainer): PlaceInvoiceResponse {
        val data = response.data
        // A Collection result type would parse the whole array; otherwise only the first element
        // is parsed. For example, [{a},{b}] parses just {a}, and [] throws EOFException("Data is
        // empty").
        val forParse = if (Collection::class.java.isAssignableFrom(PlaceInvoiceResponse::class.java)) data.toString() else {
            if (data.length() > 0) data.getJSONObject(0).toString() else throw EOFException("Data is empty")
        }
        // A null parse result throws EOFException carrying the text that was parsed.
        return impl.moshi.adapter(PlaceInvoiceResponse::class.java).fromJson(forParse)
            ?: throw EOFException(forParse)
    }

}
