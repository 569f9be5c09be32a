/*
 * Emits the raw login data array to the outer emitter, then stops the pending timeout held in the
 * shared reference.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONArray

internal class LoginOnSuccess(
    private val emit: SingleEmitter<JSONArray>,
    private val disposable: AtomicReference<Disposable?>
) :
    Consumer<JSONArray> {
    override fun accept(data: JSONArray) {
        emit.onSuccess(data)
        // The safe call does nothing when no timer disposable was stored.
        disposable.get()?.dispose()
    }

}
