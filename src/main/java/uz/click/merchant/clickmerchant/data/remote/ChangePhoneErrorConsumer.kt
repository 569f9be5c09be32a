package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

class ChangePhoneErrorConsumer<T>(private val emit: SingleEmitter<T>) : Consumer<Throwable> {
    /**
     * Passes the failure to the Single unchanged.
     */
    override fun accept(t: Throwable) {
        emit.onError(t)
    }

}
