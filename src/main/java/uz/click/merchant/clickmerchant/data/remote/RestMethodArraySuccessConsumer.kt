package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONArray

class RestMethodArraySuccessConsumer(
    private val emit: SingleEmitter<JSONArray>,
    private val disposable: AtomicReference<Disposable>
) : Consumer<JSONArray> {

    /**
     * Emits the array, then disposes the timer; a timeout that fires in between finds the call
     * ended and signals nothing.
     */
    override fun accept(data: JSONArray) {
        emit.onSuccess(data)
        disposable.get()?.dispose()
    }
}
