/*
 * Decodes one websocket reply into a RegisterEventResponse. It picks which part of the reply's
 * JSON array to parse, and turns an empty array or a null parse result into an EOFException.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.functions.Function
import java.io.EOFException
import uz.click.merchant.clickmerchant.data.remote.response.RegisterEventResponse
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

/**
 * Turns a websocket reply into a RegisterEventResponse with Moshi.
 */
class RegisterResponseFunction(private val impl: ApiManagerImpl) :
    Function<ResponseContainer, Any> {
    override fun apply(reply: ResponseContainer): Any {
        val data = reply.data
        val jsonData: String
        // Collection responses take the whole array, others only its first element
        if (Collection::class.java.isAssignableFrom(RegisterEventResponse::class.java)) {
            jsonData = data.toString()
        } else {
            if (data.length() > 0) {
                // For [{"id":1},{"id":2}] only {"id":1} is parsed; later elements are ignored.
                jsonData = data.getJSONObject(0).toString()
            } else {
                throw EOFException("Data is empty")
            }
        }

        val response = impl.moshi.adapter(RegisterEventResponse::class.java).fromJson(jsonData)
        // A null from Moshi is reported as an EOFException whose message is the text that was
        // parsed.
        return response ?: throw EOFException(jsonData)
    }
}
