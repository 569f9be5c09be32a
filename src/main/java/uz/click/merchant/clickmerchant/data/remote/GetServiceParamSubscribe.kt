package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.Observable
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference

import java.util.concurrent.TimeUnit

import uz.click.merchant.clickmerchant.data.RemoteMethod
import uz.click.merchant.clickmerchant.data.remote.response.ServiceParam
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer

/**
 * The timer's disposable goes into the shared reference so the success consumer can cancel it
 * once a response arrives.
 */
class GetServiceParamSubscribe(private val apiManager: ApiManagerImpl,
                               private val method: RemoteMethod,
                               private val disposable: AtomicReference<Disposable?>,
                               private val emit: SingleEmitter<List<ServiceParam>>) : SingleOnSubscribe<ResponseContainer> {
    override fun subscribe(emitter: SingleEmitter<ResponseContainer>) {
        // Registers this emitter so the socket listener can deliver the response for this method.
        apiManager.rxWebSocketListener.addMessageEmitter(method, emitter)

        // Fails the request if no response arrives within 7 seconds
        this.disposable.set(Observable.timer(7000L, TimeUnit.MILLISECONDS)
                .subscribe(GetServiceParamTimeoutConsumer(apiManager, emit)))
    }
}
