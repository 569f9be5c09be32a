/*
 * Starts waiting for the reply to a user-permissions request. Subscribing gives the reply emitter
 * to the socket listener with this method and starts a 7000 ms timer. The timer's disposable is
 * put in the shared reference, so UserPermissionsOnSuccess and UserPermissionsOnError can stop it
 * when an outcome arrives.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.Observable
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.TimeUnit
import uz.click.merchant.clickmerchant.data.RemoteMethod
import uz.click.merchant.clickmerchant.data.remote.response.UserRoleResponse
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

internal class UserPermissionsOnSubscribe(
    private val impl: ApiManagerImpl,
    private val method: RemoteMethod,
    private val disposable: AtomicReference<Disposable?>,
    private val emit: SingleEmitter<List<UserRoleResponse>>
) : SingleOnSubscribe<ResponseContainer> {

    // Registers the emitter for the socket reply and fails the request if no reply arrives in time
    override fun subscribe(emitter: SingleEmitter<ResponseContainer>) {
        impl.rxWebSocketListener.addMessageEmitter(method, emitter)
        // If no reply arrives within 7000 ms, UserPermissionsTimeoutConsumer fails the outer roles
        // emitter with WaitingConnectionException.
        disposable.set(Observable.timer(7000L, TimeUnit.MILLISECONDS)
            .subscribe(UserPermissionsTimeoutConsumer(impl, emit)))
    }
}
