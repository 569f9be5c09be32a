/*
 * Completes the main-data request with the parsed list, then cancels the timeout timer kept in the
 * shared reference so it cannot fire for this call afterwards.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.atomic.AtomicReference

import uz.click.merchant.clickmerchant.data.remote.response.MainDataResponse

class GetMainDataSuccessConsumer(private val emit: SingleEmitter<List<MainDataResponse>>,
                                 private val disposable: AtomicReference<Disposable?>) : Consumer<List<MainDataResponse>> {
    override fun accept(list: List<MainDataResponse>) {
        emit.onSuccess(list)
        disposable.get()?.dispose()
    }
}
