/*
 * When subscribed, registers the response emitter with the websocket listener under the method and
 * starts a 7-second timer. The timer fails the outer list emitter, emit. The timer's Disposable is
 * stored in the shared AtomicReference, so the success and error consumers can cancel it.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.Observable
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import java.util.concurrent.atomic.AtomicReference

import uz.click.merchant.clickmerchant.data.RemoteMethod
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

class GetInvoicesSubscribe<T>(
    private val apiManager: ApiManagerImpl,
    private val method: RemoteMethod,
    private val disposable: AtomicReference<Disposable?>,
    private val emit: SingleEmitter<List<T>>
) : SingleOnSubscribe<ResponseContainer> {
    @Suppress("UNCHECKED_CAST")
    override fun subscribe(emitter: SingleEmitter<ResponseContainer>) {
        // Replies for this method reach this emitter through the listener.
        apiManager.rxWebSocketListener.addMessageEmitter(method, emitter)
        // 7000 ms is 7 seconds; set replaces any earlier Disposable in the reference without
        // disposing the old one.
        disposable.set(Observable.timer(7000, TimeUnit.MILLISECONDS)
            .subscribe(GetInvoicesTimeoutConsumer<T>(apiManager, emit)))
    }

}
