package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicReference

class RestMethodSuccessConsumer<T>(
    private val emit: SingleEmitter<T>,
    private val disposable: AtomicReference<Disposable>
) : Consumer<T> {

    /**
     * Emits first, then disposes the timer; a timeout that fires in between finds the call ended
     * and signals nothing.
     */
    override fun accept(data: T) {
        emit.onSuccess(data)
        disposable.get()?.dispose()
    }
}
