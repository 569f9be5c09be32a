/*
 * Converts one websocket ResponseContainer into a BaseResponse using the Moshi instance from
 * ApiManagerImpl. It parses the whole data array or only its first element, depending on the check
 * below.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.functions.Function

import java.io.EOFException
import java.util.Collection

import uz.click.merchant.clickmerchant.data.remote.response.BaseResponse
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

class ChangePhoneResponseMapper(private val apiManager: ApiManagerImpl) : Function<ResponseContainer, BaseResponse> {
    override fun apply(response: ResponseContainer): BaseResponse {
        val json = response.data
        // The whole array text is used only if BaseResponse is assignable to java.util.Collection;
        // otherwise only element 0 is parsed.
        val dataJson = if (Collection::class.java.isAssignableFrom(BaseResponse::class.java)) {
            json.toString()
        } else {
            // An empty data array throws EOFException("Data is empty") instead of producing a
            // response.
            if (json.length() > 0) json.getJSONObject(0).toString() else
                throw EOFException("Data is empty")
        }
        // fromJson gives null for a JSON null literal, and that case throws EOFException carrying
        // the raw text.
        return apiManager.moshi.adapter<BaseResponse>(BaseResponse::class.java)
            .fromJson(dataJson) ?: throw EOFException(dataJson)
    }
}
