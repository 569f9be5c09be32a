package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

/**
 * Forwards an upstream failure unchanged to the waiting emitter.
 */
class RestMethodErrorConsumer(
    private val emit: SingleEmitter<*>
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        emit.onError(t)
    }
}
