package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import org.json.JSONArray

internal class LoginOnSuccess(
    private val emit: SingleEmitter<JSONArray>,
    private val disposable: Ref.ObjectRef<Disposable?>
) :
    Consumer<JSONArray> {
    /**
     * The array is emitted first, then the stored timer is disposed so it cannot report a timeout
     * afterwards.
     */
    override fun accept(it: JSONArray) {
        emit.onSuccess(it)
        disposable.element?.dispose()
    }

}
