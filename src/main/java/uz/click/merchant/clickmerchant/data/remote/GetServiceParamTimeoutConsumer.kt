/*
 * Ends the service-parameter request with WaitingConnectionException once its timer fires, logging
 * a debug entry first, and the Long argument is the timer tick and is unused.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException
import uz.click.merchant.clickmerchant.data.remote.response.ServiceParam

class GetServiceParamTimeoutConsumer(private val apiManager: ApiManagerImpl,
                                     private val emit: SingleEmitter<List<ServiceParam>>) : Consumer<Long> {
    override fun accept(l: Long) {
        apiManager.debugLog("Throwable:", "TimeOutException")
        emit.onError(WaitingConnectionException())
    }
}
