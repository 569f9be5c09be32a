/*
 * Hands the merchant list to the waiting emitter, then disposes the timeout timer found in the
 * shared reference, so no WaitingConnectionException follows the result.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.atomic.AtomicReference

import uz.click.merchant.clickmerchant.data.entity.Merchant

class GetMerchantsSuccessConsumer(private val emit: SingleEmitter<List<Merchant>>,
                                  private val disposable: AtomicReference<Disposable?>) : Consumer<List<Merchant>> {
    override fun accept(list: List<Merchant>) {
        emit.onSuccess(list)
        disposable.get()?.dispose()
    }
}
