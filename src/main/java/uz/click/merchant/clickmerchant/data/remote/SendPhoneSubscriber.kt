/*
 * Waits for one websocket reply to the phone request. It registers the raw-response emitter with
 * the listener and starts a 7-second timer that fails the outer request. The timer's Disposable is
 * stored in the shared AtomicReference, and the success and error consumers dispose it to cancel
 * the timeout.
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

class SendPhoneSubscriber
(
    private val impl: ApiManagerImpl,
    private val method: RemoteMethod,
    private val disposable: AtomicReference<Disposable?>,
    private val emit: SingleEmitter<Any?>
) : SingleOnSubscribe<ResponseContainer> {

    override fun subscribe(emitter: SingleEmitter<ResponseContainer>) {
        // The raw-response emitter is registered under this method. The timer below fails only
        // emit and never touches this emitter.
        impl.rxWebSocketListener.addMessageEmitter(method, emitter)
        // Fails the request if no response arrives within 7 seconds
        disposable.set(Observable.timer(7000L, TimeUnit.MILLISECONDS)
            .subscribe(SendPhoneTimeoutConsumer(impl, emit)))
    }
}
