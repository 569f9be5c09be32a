package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicReference

import uz.click.merchant.clickmerchant.data.remote.response.MainDataResponse

class GetMainDataErrorConsumer(private val emit: SingleEmitter<List<MainDataResponse>>, private val disposable: AtomicReference<Disposable?>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Stops the timeout first, so it cannot fail the ended call a second time.
        disposable.get()?.dispose()
        // Passes any upstream failure, unchanged, on to the waiting emitter.
        // A failure that comes after the call has ended (timed out or disposed) is dropped.
        emit.tryOnError(e)
    }
}
