/*
 * Parses a reply's whole JSON array into a list of Moshi's generic values. An empty array gives an
 * empty list.
 */
package uz.click.merchant.clickmerchant.data.remote

import com.squareup.moshi.Types
import io.reactivex.functions.Function
import java.io.EOFException
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

class RestMethodListDataFunction(private val impl: ApiManagerImpl) :
    Function<ResponseContainer, List<Any>> {
    override fun apply(response: ResponseContainer): List<Any> {
        val data = response.data
        // An empty array returns at once, without calling Moshi.
        return if (data.length() == 0) {
            listOf()
        } else {
            val listType = Types.newParameterizedType(
                List::class.java,
                Any::class.java
            )
            // For [{"id":1}] the result holds one map with id = 1.0; a null parse raises
            // EOFException.
            impl.moshi.adapter<List<Any>>(listType).fromJson(data.toString())
                ?: throw EOFException("Parse error")
        }
    }
}
