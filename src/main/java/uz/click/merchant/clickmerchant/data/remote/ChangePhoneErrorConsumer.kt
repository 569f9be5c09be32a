package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicReference

class ChangePhoneErrorConsumer<T>(private val emit: SingleEmitter<T>, private val disposable: AtomicReference<Disposable?>) : Consumer<Throwable> {
    /**
     * Passes the failure to the Single unchanged.
     */
    override fun accept(t: Throwable) {
        // Stops the timeout first, so it cannot fail the ended call a second time.
        disposable.get()?.dispose()
        // A failure that comes after the call has ended (timed out or disposed) is dropped.
        emit.tryOnError(t)
    }

}
