/*
 * Delivers the parsed phone response to the outer request, then disposes the timer held in the
 * shared AtomicReference so the 7-second timeout is cancelled.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicReference

class SendPhoneSuccessConsumer(
    private val emit: SingleEmitter<Any?>,
    private val disposable: AtomicReference<Disposable?>
) : Consumer<Any?> {

    override fun accept(response: Any?) {
        emit.onSuccess(response!!)
        disposable.get()?.dispose()
    }
}
