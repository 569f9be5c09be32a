/*
 * Acts as a timer callback: it logs a timeout and fails the given emitter of any type with
 * WaitingConnectionException.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException

internal class RegisterTimeoutConsumer(
    private val impl: ApiManagerImpl,
    private val emit: SingleEmitter<*>
) : Consumer<Long> {
    /**
     * The tick value is unused, because any tick means the wait has ended.
     */
    override fun accept(t: Long?) {
        impl.debugLog("Throwable:", "TimeOutException")
        emit.onError(WaitingConnectionException())
    }

}
