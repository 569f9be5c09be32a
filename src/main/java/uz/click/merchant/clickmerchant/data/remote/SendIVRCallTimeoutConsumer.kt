/*
 * Runs when the 7-second IVR call timer fires. It writes a debug log line through ApiManagerImpl
 * and fails the outer request with WaitingConnectionException. The tick value is ignored.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException

class SendIVRCallTimeoutConsumer(private val impl: ApiManagerImpl, private val emit: SingleEmitter<Any?>) : Consumer<Long> {
    override fun accept(l: Long) {
        impl.debugLog("Throwable:", "TimeOutException")
        emit.onError(WaitingConnectionException())
    }
}
