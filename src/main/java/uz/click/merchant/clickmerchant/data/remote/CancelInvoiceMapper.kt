/*
 * Decodes a websocket ResponseContainer into an InvoiceCancelResponse using the Moshi instance
 * shared by ApiManagerImpl, and reports an unusable payload by throwing EOFException.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.functions.Function
import java.io.EOFException
import org.json.JSONArray
import uz.click.merchant.clickmerchant.data.remote.response.InvoiceCancelResponse
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

class CancelInvoiceMapper(private val apiManager: ApiManagerImpl) : Function<ResponseContainer, Any> {
    override fun apply(t: ResponseContainer): Any {
        val data: JSONArray = t.data
        // Collection targets are parsed from the whole array, others from its first element
        val json = if (Collection::class.java.isAssignableFrom(InvoiceCancelResponse::class.java)) {
            data.toString()
        } else {
            if (data.length() <= 0) {
                // An empty array has no element 0, so it fails here rather than inside
                // getJSONObject.
                throw EOFException("Data is empty")
            }
            data.getJSONObject(0).toString()
        }
        // If fromJson returns null for a literal null payload, the JSON text is carried in the
        // EOFException.
        return apiManager.moshi.adapter(InvoiceCancelResponse::class.java).fromJson(json) ?: throw EOFException(json)
    }
}
