package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

import uz.click.merchant.clickmerchant.data.entity.Merchant

class ApiManagerImplGetMerchantsErrorConsumer<T>(private val emit: SingleEmitter<List<Merchant>>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Forwards any upstream failure, unchanged, to the waiting emitter.
        emit.onError(e)
    }
}
