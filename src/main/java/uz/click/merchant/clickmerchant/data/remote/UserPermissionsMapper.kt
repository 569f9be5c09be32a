/*
 * Turns a socket reply's data array into a list of UserRoleResponse with the shared Moshi
 * instance. An empty array returns an empty list without parsing.
 */
package uz.click.merchant.clickmerchant.data.remote

import com.squareup.moshi.Types
import io.reactivex.functions.Function
import java.io.EOFException
import uz.click.merchant.clickmerchant.data.remote.response.UserRoleResponse
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

internal class UserPermissionsMapper(private val impl: ApiManagerImpl) :
    Function<ResponseContainer, List<UserRoleResponse>> {
    override fun apply(response: ResponseContainer): List<UserRoleResponse> {
        val data = response.data
        return if (data.length() == 0) emptyList() else {
            val type = Types.newParameterizedType(List::class.java, UserRoleResponse::class.java)
            // The adapter is built for List of UserRoleResponse; a null result is thrown as
            // EOFException("Parse error").
            impl.moshi.adapter<List<UserRoleResponse>>(type)
                .fromJson(data.toString()) ?: throw EOFException("Parse error")
        }
    }

}
