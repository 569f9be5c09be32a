package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

import org.json.JSONArray

class ApiManagerImplGetReportsErrorConsumer<T>(private val emit: SingleEmitter<JSONArray>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Forwards any upstream failure unchanged to the emitter.
        emit.onError(e)
    }
}
