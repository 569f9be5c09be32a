/*
 * Emits the parsed list of roles to the outer emitter, then cancels the pending timeout through
 * the shared reference.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicReference
import uz.click.merchant.clickmerchant.data.remote.response.UserRoleResponse

internal class UserPermissionsOnSuccess(
    private val emit: SingleEmitter<List<UserRoleResponse>>,
    private val disposable: AtomicReference<Disposable?>
) :
    Consumer<List<UserRoleResponse>> {
    override fun accept(roles: List<UserRoleResponse>) {
        emit.onSuccess(roles)
        // A null reference, meaning no timer was stored, is skipped by the safe call.
        disposable.get()?.dispose()
    }

}
