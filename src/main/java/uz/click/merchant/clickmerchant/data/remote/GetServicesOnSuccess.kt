/*
 * Hands a parsed services list to the outer emitter, then cancels the pending timeout through the
 * shared reference.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicReference
import uz.click.merchant.clickmerchant.data.entity.Service

internal class GetServicesOnSuccess(
    private val emit: SingleEmitter<List<Service>>,
    private val disposable: AtomicReference<Disposable?>
) :
    Consumer<List<Service>> {
    override fun accept(services: List<Service>) {
        emit.onSuccess(services)
        // If the reference was never set, get() returns null and the safe call skips the dispose.
        disposable.get()?.dispose()
    }

}
