package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

/**
 * Forwards any upstream failure unchanged to the same emitter.
 */
class SendSMSCodeErrorConsumer(private val emit: SingleEmitter<Any?>) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        emit.onError(it)
    }
}
