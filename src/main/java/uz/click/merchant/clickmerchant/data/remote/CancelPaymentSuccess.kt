/*
 * Completes the outer emitter with the mapped value. It then disposes any timer held in the shared
 * reference, so the pending timeout is cancelled.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicReference

class CancelPaymentSuccess(private val emitter: SingleEmitter<Any>, private val disposable: AtomicReference<Disposable?>) : Consumer<Any> {
    override fun accept(t: Any) {
        emitter.onSuccess(t)
        disposable.get()?.dispose()
    }
}
