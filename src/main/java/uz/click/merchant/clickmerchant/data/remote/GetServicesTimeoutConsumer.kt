/*
 * Fails any single emitter with WaitingConnectionException when a timer fires, after a debug log
 * entry, and the star-projected emitter type works because onError needs no result value.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException

class GetServicesTimeoutConsumer(private val apiManager: ApiManagerImpl,
                                 private val emit: SingleEmitter<*>) : Consumer<Long> {
    override fun accept(l: Long) {
        apiManager.debugLog("Throwable:", "TimeOutException")
        emit.onError(WaitingConnectionException())
    }
}
