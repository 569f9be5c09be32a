package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException

class RestMethodTimeoutConsumer(
    private val impl: ApiManagerImpl,
    private val emit: SingleEmitter<*>
) : Consumer<Long> {
    /**
     * The tick value is ignored. Any tick means the wait expired, which is reported as
     * WaitingConnectionException, unless the call has ended already (its reply came as the timer
     * fired, or it was disposed).
     */
    override fun accept(t: Long?) {
        impl.debugLog("Throwable:", "TimeOutException")
        emit.tryOnError(WaitingConnectionException())
    }
}
