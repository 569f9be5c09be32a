/*
 * Hands a finished result to emit and then cancels the pending timeout held in the shared
 * reference.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.atomic.AtomicReference

class EditUserSuccessConsumer<T>(
    private val emit: SingleEmitter<T>,
    private val disposable: AtomicReference<Disposable?>
) : Consumer<T> {
    override fun accept(t: T) {
        // If emit has already ended, for example after a timeout, RxJava ignores this value.
        emit.onSuccess(t)
        // The reference is null until the timer is set, and then nothing is cancelled.
        disposable.get()?.dispose()
    }
}
