/*
 * Drives RxWebSocketListener directly. A pending call registers its Single emitter under a
 * RemoteMethod, and a raw JSON frame passed to onMessage then decides whether that emitter gets a
 * ResponseContainer or an exception. The socket handed to the listener is a dynamic proxy on which
 * every method returns null. The last test instead builds ApiManagerImpl on StandIn.server and
 * lets a refused call outlive its reply window.
 */
package uz.click.merchant.clickmerchant.data.remote.websocket

import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.OkHttpClient
import okhttp3.WebSocket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uz.click.merchant.clickmerchant.StandIn
import uz.click.merchant.clickmerchant.data.RemoteMethod
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelperImpl
import uz.click.merchant.clickmerchant.data.remote.ApiManagerImpl
import uz.click.merchant.clickmerchant.data.remote.exception.DisconnectedException
import uz.click.merchant.clickmerchant.data.remote.exception.IncorrectLoginDataException
import uz.click.merchant.clickmerchant.data.remote.exception.SessionExpiredException
import uz.click.merchant.clickmerchant.data.remote.exception.UnknownException

@RunWith(RobolectricTestRunner::class)
class RxWebSocketListenerTest {

    private val listener = RxWebSocketListener()
    private val socket = java.lang.reflect.Proxy.newProxyInstance(
        WebSocket::class.java.classLoader, arrayOf(WebSocket::class.java)) { _, _, _ -> null } as WebSocket

    /** What a pending api.get.merchant.list call gets when the server answers [frame]. */
    private fun answer(frame: String): Any? {
        // Success and error both land in outcome. It is read as soon as onMessage returns, so the
        // test relies on the listener answering the emitter on this same thread.
        var outcome: Any? = null
        Single.create<ResponseContainer> { listener.addMessageEmitter(RemoteMethod.GET_MERCHANT_LIST, it) }
            .subscribe({ outcome = it }, { outcome = it })
        listener.onMessage(socket, frame)
        return outcome
    }

    /**
     * Wraps a single error row in an OK envelope for api.get.merchant.list. data is a list of
     * lists, and only error and error_note change between calls.
     */
    private fun refusal(code: Int, note: String) = answer(
        """{"api_status":0,"api_status_message":"OK","method":"api.get.merchant.list",""" +
            """"data":[[{"error":$code,"error_note":"$note"}]]}""")

    @Test
    fun negativeCodesBecomeTheirExceptions() {
        // For codes -1 and -2, the exception depends on the note. The session-expired text gives
        // SessionExpiredException, and any other note, such as "Other", gives UnknownException.
        for (code in listOf(-1, -2)) {
            assertEquals(SessionExpiredException::class.java, refusal(code, "Сессия устарела")!!.javaClass)
            assertEquals(UnknownException::class.java, refusal(code, "Other")!!.javaClass)
        }
        val wrongLogin = refusal(-6, "Incorrect login or password") as IncorrectLoginDataException
        assertEquals("Incorrect login or password", wrongLogin.message)
        assertEquals("No permission", (refusal(-4, "No permission") as UnknownException).message)

        // Error 0 is not a refusal, so the emitter receives the ResponseContainer itself with its
        // error field at 0.
        assertEquals(0, (refusal(0, "") as ResponseContainer).error)

        // This frame has api_status -500 and no method field, yet the pending merchant-list call
        // still fails with DisconnectedException.
        val noConnection = answer("""{"api_status":-500,"api_status_message":"#ENOCONN","data":[]}""")
        assertEquals(DisconnectedException::class.java, noConnection!!.javaClass)
    }

    /** Errors that reached no subscriber while [block] ran; RxJava hands these to the app's crash handler. */
    private fun undeliverable(block: () -> Unit): List<Throwable> {
        val errors = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
        // Until reset, RxJava sends errors that no subscriber can take to this list; the finally
        // block restores the default handler even if block throws.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            block()
        } finally {
            RxJavaPlugins.reset()
        }
        return errors.toList()
    }

    @Test
    fun aClosingSocketFailsEachPendingCallOnce() {
        var pending: Any? = null
        val errors = undeliverable {
            // This reply settles the merchant-list call first, so the MAIN_DATA call is the only
            // one still pending when the socket begins to close.
            answer("""{"api_status":0,"api_status_message":"OK","method":"api.get.merchant.list","data":[[{"id":1}]]}""")
            Single.create<ResponseContainer> { listener.addMessageEmitter(RemoteMethod.MAIN_DATA, it) }
                .subscribe({ pending = it }, { pending = it })
            // Both close callbacks arrive. The pending call must fail once with
            // DisconnectedException, and the empty error list shows that the second callback did
            // not error it again.
            listener.onClosing(socket, 1000, "bye")
            listener.onClosed(socket, 1000, "bye")
        }
        assertEquals(DisconnectedException::class.java, pending!!.javaClass)
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun aRefusedCallIsNotFailedAgainWhenItsWaitRunsOut() {
        // StandIn.server is read before ApiManagerImpl is built, so whatever that read sets up has
        // already happened when the manager connects.
        StandIn.server
        val api = ApiManagerImpl(OkHttpClient(), PreferenceHelperImpl(RuntimeEnvironment.getApplication()))
        // socketStatus is private and is read by reflection; the call is made only once the socket
        // reports OPEN.
        val status = ApiManagerImpl::class.java.getDeclaredField("socketStatus").apply { isAccessible = true }
        StandIn.idleUntil { status.get(api) == SocketStatus.OPEN }
        var outcome: Any? = null
        val errors = undeliverable {
            // An unknown session is refused with SessionExpiredException. The 7.5 s sleep outlasts
            // the 7 s wait, so the timeout fires on a call that is already finished, and the empty
            // error list shows that it was not failed a second time.
            api.cancelPayment("no-such-session", "", 1).subscribe({ outcome = it }, { outcome = it })
            // the call waits 7 s for its reply
            Thread.sleep(7500)
        }
        assertEquals(SessionExpiredException::class.java, outcome!!.javaClass)
        assertEquals(emptyList<Throwable>(), errors)
    }
}
