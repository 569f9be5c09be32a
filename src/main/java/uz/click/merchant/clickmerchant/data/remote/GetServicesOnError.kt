package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import uz.click.merchant.clickmerchant.data.entity.Service

internal class GetServicesOnError(private val emit: SingleEmitter<List<Service>>) : Consumer<Throwable> {
    /**
     * Any upstream failure is passed unchanged to the waiting emitter.
     */
    override fun accept(it: Throwable) {
        emit.onError(it)
    }
}
