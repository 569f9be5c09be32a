/*
 * Completes the reports request with the raw, unparsed JSONArray, then disposes the timer held in
 * the shared reference so the timeout does not fire afterwards.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.atomic.AtomicReference

import org.json.JSONArray

class GetReportsSuccessConsumer(private val emit: SingleEmitter<JSONArray>,
                                private val disposable: AtomicReference<Disposable?>) : Consumer<JSONArray> {
    override fun accept(list: JSONArray) {
        emit.onSuccess(list)
        disposable.get()?.dispose()
    }
}
