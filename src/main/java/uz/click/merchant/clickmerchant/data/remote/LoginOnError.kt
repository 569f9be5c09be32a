package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import org.json.JSONArray

internal class LoginOnError(private val emit: SingleEmitter<JSONArray>) : Consumer<Throwable> {
    /**
     * Any upstream failure is passed unchanged to the waiting emitter.
     */
    override fun accept(it: Throwable) {
        emit.onError(it)
    }

}
