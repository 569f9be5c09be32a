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
     * WaitingConnectionException.
     */
    override fun accept(t: Long?) {
        impl.debugLog("Throwable:", "TimeOutException")
        emit.onError(WaitingConnectionException())
    }
}
