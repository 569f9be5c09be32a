package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlin.jvm.internal.Ref

class GetInvoicesSuccessConsumer<T>(
    private val emit: SingleEmitter<List<T>>,
    private val disposable: Ref.ObjectRef<Disposable?>
) : Consumer<List<T>> {
    override fun accept(t: List<T>) {
        emit.onSuccess(t)
        // Cancels the pending timeout so that it does not later emit WaitingConnectionException
        // over the list.
        disposable.element?.dispose()
    }
}
