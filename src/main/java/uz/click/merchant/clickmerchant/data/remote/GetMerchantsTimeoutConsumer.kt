/*
 * Runs when the merchants request's timer fires: it logs a debug entry and ends the emitter with
 * WaitingConnectionException, and it ignores the tick value l.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException

class GetMerchantsTimeoutConsumer(private val apiManager: ApiManagerImpl,
                                  private val emit: SingleEmitter<List<Merchant>>) : Consumer<Long> {
    override fun accept(l: Long) {
        apiManager.debugLog("Throwable:", "TimeOutException")
        emit.onError(WaitingConnectionException())
    }
}
