/*
 * Starts waiting for the reply to a login request. On subscribe it registers the reply emitter
 * with the socket listener for this method. It also starts a 7000 ms timer and keeps the timer's
 * disposable in the shared reference, where LoginOnSuccess and LoginOnError can stop it.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.Observable
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import uz.click.merchant.clickmerchant.data.RemoteMethod
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

internal class LoginOnSubscribe(
    private val impl: ApiManagerImpl,
    private val method: RemoteMethod,
    private val disposable: AtomicReference<Disposable?>,
    private val emit: SingleEmitter<JSONArray>
) : SingleOnSubscribe<ResponseContainer> {

    // Registers the emitter for the socket reply and fails the request if no reply arrives in time
    override fun subscribe(emitter: SingleEmitter<ResponseContainer>) {
        impl.rxWebSocketListener.addMessageEmitter(method, emitter)
        // When the timer fires, LoginTimeoutConsumer fails the outer JSONArray emitter with
        // WaitingConnectionException.
        disposable.set(Observable.timer(7000L, TimeUnit.MILLISECONDS)
            .subscribe(LoginTimeoutConsumer(impl, emit)))
    }
}
