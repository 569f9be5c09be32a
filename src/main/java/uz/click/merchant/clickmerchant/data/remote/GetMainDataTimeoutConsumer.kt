/*
 * Fails the main-data request with WaitingConnectionException when the timer started in
 * GetMainDataSubscribe fires, after writing a debug log entry.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException
import uz.click.merchant.clickmerchant.data.remote.response.MainDataResponse

class GetMainDataTimeoutConsumer(private val apiManager: ApiManagerImpl,
                                 private val emit: SingleEmitter<List<MainDataResponse>>) : Consumer<Long> {
    /**
     * The Long is the timer's tick value and is not used.
     */
    override fun accept(l: Long) {
        apiManager.debugLog("Throwable:", "TimeOutException")
        emit.onError(WaitingConnectionException())
    }
}
