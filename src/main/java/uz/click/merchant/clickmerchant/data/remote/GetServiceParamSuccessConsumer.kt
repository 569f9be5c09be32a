/*
 * Delivers the service parameters to the waiting emitter, then disposes the timer stored in the
 * shared reference, and skips disposal when the reference is still null.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.atomic.AtomicReference

import uz.click.merchant.clickmerchant.data.remote.response.ServiceParam

class GetServiceParamSuccessConsumer(private val emit: SingleEmitter<List<ServiceParam>>,
                                     private val disposable: AtomicReference<Disposable?>) : Consumer<List<ServiceParam>> {
    override fun accept(list: List<ServiceParam>) {
        emit.onSuccess(list)
        this.disposable.get()?.dispose()
    }
}
