/*
 * Runs when the 7-second timer fires: it logs a timeout and fails emit with
 * WaitingConnectionException.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException

class ChangePhoneTimeoutConsumer<T>(
    private val apiManager: ApiManagerImpl,
    private val emit: SingleEmitter<T>
) : Consumer<Long> {
    /**
     * The timer's tick value is not used.
     */
    override fun accept(t: Long?) {
        apiManager.debugLog("Throwable:", "TimeOutException")
        // If emit has already ended, RxJava 2 sends this error to RxJavaPlugins.onError and not to
        // the subscriber.
        emit.onError(WaitingConnectionException())
    }

}
