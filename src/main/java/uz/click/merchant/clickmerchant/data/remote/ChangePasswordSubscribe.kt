/*
 * When the response Single is subscribed, this registers its emitter with the websocket listener
 * under the given RemoteMethod, so that a matching message can complete it, and then starts a
 * timeout.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.Observable
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.TimeUnit
import uz.click.merchant.clickmerchant.data.RemoteMethod
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

class ChangePasswordSubscribe(private val apiManager: ApiManagerImpl, private val method: RemoteMethod, private val disposable: AtomicReference<Disposable?>, private val emitter: SingleEmitter<Any>) : SingleOnSubscribe<ResponseContainer> {
    override fun subscribe(responseEmitter: SingleEmitter<ResponseContainer>) {
        apiManager.rxWebSocketListener.addMessageEmitter(method, responseEmitter)
        // The timer handle is stored in the shared reference so it can be cancelled once a result
        // arrives. Left running, after 7000 ms it fails the outer emitter, not responseEmitter.
        disposable.set(Observable.timer(7000, TimeUnit.MILLISECONDS)
            .subscribe(ChangePasswordTimeout(apiManager, emitter)))
    }
}
