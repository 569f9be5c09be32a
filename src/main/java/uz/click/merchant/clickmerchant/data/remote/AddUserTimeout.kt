/*
 * Runs when the 7000 ms timer fires. It logs a debug line through ApiManagerImpl and fails the
 * outer emitter with WaitingConnectionException, ignoring the tick value t.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException

class AddUserTimeout(private val apiManager: ApiManagerImpl, private val emitter: SingleEmitter<Any>) : Consumer<Long> {
    override fun accept(t: Long) {
        apiManager.debugLog("Throwable:", "TimeOutException")
        emitter.onError(WaitingConnectionException())
    }
}
