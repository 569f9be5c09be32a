package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicReference

class RestMethodListSuccessConsumer(
    private val emit: SingleEmitter<List<Any>>,
    private val disposable: AtomicReference<Disposable>
) : Consumer<List<Any>> {

    /**
     * Emits the list first, then disposes the timer; a timeout that fires in between finds the
     * call ended and signals nothing.
     */
    override fun accept(data: List<Any>) {
        emit.onSuccess(data)
        disposable.get()?.dispose()
    }
}
