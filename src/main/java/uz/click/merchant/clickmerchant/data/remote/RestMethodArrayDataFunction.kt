/*
 * Passes a reply's JSON array through unchanged, for calls that want the raw array instead of a
 * parsed model.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.functions.Function
import org.json.JSONArray
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

object RestMethodArrayDataFunction : Function<ResponseContainer, JSONArray> {
    override fun apply(response: ResponseContainer): JSONArray {
        return response.data
    }
}
