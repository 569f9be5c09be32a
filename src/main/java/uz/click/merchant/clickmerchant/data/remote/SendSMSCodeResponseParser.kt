/*
 * Parses the websocket reply to the SMS code request into a CheckSMSResponse using the Moshi
 * instance held by ApiManagerImpl. The result is returned as Any? so that it can be passed to the
 * success consumer.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.functions.Function
import java.io.EOFException
import uz.click.merchant.clickmerchant.data.remote.response.CheckSMSResponse
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

class SendSMSCodeResponseParser(val impl: ApiManagerImpl) : Function<ResponseContainer, Any?> {
    override fun apply(response: ResponseContainer): Any? {
        return impl.moshi.adapter(CheckSMSResponse::class.java).fromJson(
            if (Collection::class.java.isAssignableFrom(CheckSMSResponse::class.java)) {
                response.data.toString()
            } else {
                // For a non-Collection type, only element 0 of data is parsed. An empty array
                // fails with EOFException("Data is empty"); if there are two elements, the second
                // is ignored.
                if (response.data.length() <= 0) throw EOFException("Data is empty")
                else {
                    response.data.getJSONObject(0).toString()
                }
            }
        ) ?: throw EOFException(
            if (Collection::class.java.isAssignableFrom(CheckSMSResponse::class.java)) {
                response.data.toString()
            } else {
                if (response.data.length() <= 0) throw EOFException("Data is empty")
                else response.data.getJSONObject(0).toString()
            }
        )
    }
}
