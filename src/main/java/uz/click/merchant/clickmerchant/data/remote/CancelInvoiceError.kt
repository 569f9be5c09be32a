package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

class CancelInvoiceError<T>(private val emitter: SingleEmitter<Any>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Passes any upstream failure to the emitter unchanged.
        emitter.onError(t)
    }
}
