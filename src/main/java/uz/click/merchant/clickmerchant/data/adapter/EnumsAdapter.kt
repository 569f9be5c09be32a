/*
 * Moshi adapter that writes a RemoteMethod as its method string and reads strings back, turning
 * unknown names into UNDEFINED instead of failing.
 */
package uz.click.merchant.clickmerchant.data.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import uz.click.merchant.clickmerchant.data.RemoteMethod

class EnumsAdapter {
    @ToJson
    fun remoteMethodToJson(remoteMethod: RemoteMethod): String {
        return remoteMethod.method
    }

    @FromJson
    fun remoteMethodFromJson(method: String): RemoteMethod {
        return RemoteMethod.methodEnum(method)
    }
}
