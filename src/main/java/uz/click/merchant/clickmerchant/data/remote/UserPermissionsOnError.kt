package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import uz.click.merchant.clickmerchant.data.remote.response.UserRoleResponse

internal class UserPermissionsOnError(private val emit: SingleEmitter<List<UserRoleResponse>>) :
    Consumer<Throwable> {
    /**
     * Any upstream failure is passed unchanged to the waiting emitter.
     */
    override fun accept(it: Throwable) {
        emit.onError(it)
    }
}
