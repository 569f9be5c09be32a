/*
 * Subscribing sets up a raw-array call. The inner emitter is registered with the websocket
 * listener for the call's method, and a 7-second timer is started that fails the outer JSONArray
 * emitter. The timer's handle is stored in the shared reference, so the success and error
 * consumers can cancel it once the call ends.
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

class RestMethodArraySingleOnSubscribe(
    private val impl: ApiManagerImpl,
    private val method: RemoteMethod,
    private val disposable: AtomicReference<Disposable>,
    private val emit: SingleEmitter<JSONArray>
) : SingleOnSubscribe<ResponseContainer> {

    override fun subscribe(emitter: SingleEmitter<ResponseContainer>) {

        // The reply for this method reaches the chain through emitter, while the timer reports
        // only through emit.
        impl.rxWebSocketListener.addMessageEmitter(method, emitter)

        // Fails the call if no response arrives within 7 seconds
        disposable.set(Observable.timer(7000, TimeUnit.MILLISECONDS)
            .subscribe(
                RestMethodArrayTimeoutConsumer(
                    impl,
                    emit
                )
            ))
    }
}
