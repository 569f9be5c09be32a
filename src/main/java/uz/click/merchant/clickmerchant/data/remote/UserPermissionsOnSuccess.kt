package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import uz.click.merchant.clickmerchant.data.remote.response.UserRoleResponse

internal class UserPermissionsOnSuccess(
    private val emit: SingleEmitter<List<UserRoleResponse>>,
    private val disposable: Ref.ObjectRef<Disposable?>
) :
    Consumer<List<UserRoleResponse>> {
    /**
     * The result is emitted first, then the stored timer is disposed so it cannot report a timeout
     * afterwards.
     */
    override fun accept(it: List<UserRoleResponse>) {
        emit.onSuccess(it)
        disposable.element?.dispose()
    }

}
