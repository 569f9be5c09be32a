package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlin.jvm.internal.Ref

import org.json.JSONArray

class GetReportsSuccessConsumer<T>(private val emit: SingleEmitter<JSONArray>,
                                   private val disposable: Ref.ObjectRef<Disposable?>) : Consumer<JSONArray> {
    override fun accept(list: JSONArray) {
        emit.onSuccess(list)
        // Stops the pending timeout after delivery. Null means no timer was stored.
        disposable.element?.dispose()
    }
}
