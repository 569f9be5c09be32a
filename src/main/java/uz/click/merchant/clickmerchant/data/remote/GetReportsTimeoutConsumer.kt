/*
 * When the reports timer fires, logs a debug entry and fails the JSONArray emitter with
 * WaitingConnectionException, and the Long tick passed in is not read.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

import org.json.JSONArray

import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException

class GetReportsTimeoutConsumer(private val apiManager: ApiManagerImpl,
                                private val emit: SingleEmitter<JSONArray>) : Consumer<Long> {
    override fun accept(l: Long) {
        apiManager.debugLog("Throwable:", "TimeOutException")
        emit.onError(WaitingConnectionException())
    }
}
