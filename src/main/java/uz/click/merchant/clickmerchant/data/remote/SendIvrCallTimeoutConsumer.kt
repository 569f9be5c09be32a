package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException

class SendIvrCallTimeoutConsumer<T>(
    private val impl: ApiManagerImpl,
    private val emit: SingleEmitter<*>
) : Consumer<Long> {
    /**
     * Ignores the tick value and fails the emitter with WaitingConnectionException; T is unused.
     */
    override fun accept(t: Long?) {
        impl.debugLog("Throwable:", "TimeOutException")
        emit.onError(WaitingConnectionException())
    }
}
