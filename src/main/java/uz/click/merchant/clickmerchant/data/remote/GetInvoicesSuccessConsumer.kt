/*
 * Delivers the finished list to emit, then cancels the timeout held in the shared reference so it
 * cannot fire later.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.atomic.AtomicReference

class GetInvoicesSuccessConsumer<T>(
    private val emit: SingleEmitter<List<T>>,
    private val disposable: AtomicReference<Disposable?>
) : Consumer<List<T>> {
    override fun accept(t: List<T>) {
        // If emit has already ended, for example by timeout, RxJava ignores this list.
        emit.onSuccess(t)
        // Before the timer is set the reference is null, and nothing is cancelled.
        disposable.get()?.dispose()
    }
}
