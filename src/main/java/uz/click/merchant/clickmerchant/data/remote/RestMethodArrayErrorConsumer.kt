package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import org.json.JSONArray

/**
 * Forwards an upstream failure unchanged; the type parameter is unused.
 */
class RestMethodArrayErrorConsumer<T>(
    private val emit: SingleEmitter<JSONArray>
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        emit.onError(t)
    }
}
