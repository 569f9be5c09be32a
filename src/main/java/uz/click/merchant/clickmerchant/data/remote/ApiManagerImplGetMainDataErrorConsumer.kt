package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

import uz.click.merchant.clickmerchant.data.remote.response.MainDataResponse

class ApiManagerImplGetMainDataErrorConsumer<T>(private val emit: SingleEmitter<List<MainDataResponse>>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Passes any upstream failure, unchanged, on to the waiting emitter.
        emit.onError(e)
    }
}
