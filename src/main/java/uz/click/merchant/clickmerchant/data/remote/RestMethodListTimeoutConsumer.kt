package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException

class RestMethodListTimeoutConsumer(
    private val impl: ApiManagerImpl,
    private val emit: SingleEmitter<List<Any>>
) : Consumer<Long> {
    /**
     * The tick value is ignored. When the timer fires, the list call fails with
     * WaitingConnectionException, unless it has ended already (its reply came as the timer fired,
     * or it was disposed).
     */
    override fun accept(t: Long?) {
        impl.debugLog("Throwable:", "TimeOutException")
        emit.tryOnError(WaitingConnectionException())
    }
}
