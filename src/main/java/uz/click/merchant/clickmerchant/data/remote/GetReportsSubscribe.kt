package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.Observable
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import java.util.concurrent.atomic.AtomicReference

import org.json.JSONArray

import uz.click.merchant.clickmerchant.data.RemoteMethod
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

/**
 * The result stays a raw JSONArray. The timer's disposable is kept in the reference for the success
 * consumer to cancel.
 */
class GetReportsSubscribe(private val apiManager: ApiManagerImpl,
                          private val method: RemoteMethod,
                          private val disposable: AtomicReference<Disposable?>,
                          private val emit: SingleEmitter<JSONArray>) : SingleOnSubscribe<ResponseContainer> {
    override fun subscribe(emitter: SingleEmitter<ResponseContainer>) {
        // Registers this emitter so the socket listener can deliver this method's response.
        apiManager.rxWebSocketListener.addMessageEmitter(method, emitter)

        // Fails the request if no response arrives within 7 seconds
        this.disposable.set(Observable.timer(7000L, TimeUnit.MILLISECONDS)
                .subscribe(GetReportsTimeoutConsumer(apiManager, emit)))
    }
}
