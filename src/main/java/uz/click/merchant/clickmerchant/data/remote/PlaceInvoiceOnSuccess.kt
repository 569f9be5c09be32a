/*
 * Passes the parsed invoice response to the outer emitter, then cancels the 7000 ms timeout stored
 * in the shared reference.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicReference
import uz.click.merchant.clickmerchant.data.remote.response.PlaceInvoiceResponse

internal class PlaceInvoiceOnSuccess(
    private val emit: SingleEmitter<PlaceInvoiceResponse>,
    private val disposable: AtomicReference<Disposable?>
) :
    Consumer<PlaceInvoiceResponse> {
    override fun accept(response: PlaceInvoiceResponse) {
        emit.onSuccess(response)
        // Does nothing if no timer disposable was ever stored.
        disposable.get()?.dispose()
    }

}
