package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import org.json.JSONArray
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException

/**
 * Timeout for raw-array calls. The tick value is ignored and the emitter fails with
 * WaitingConnectionException, unless the call has ended already (its reply came as the timer fired,
 * or it was disposed).
 */
class RestMethodArrayTimeoutConsumer(
    private val impl: ApiManagerImpl,
    private val emit: SingleEmitter<JSONArray>
) : Consumer<Long> {
    override fun accept(t: Long?) {
        impl.debugLog("Throwable:", "TimeOutException")
        emit.tryOnError(WaitingConnectionException())
    }
}
