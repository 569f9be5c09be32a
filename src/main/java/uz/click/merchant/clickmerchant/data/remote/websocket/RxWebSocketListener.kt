/*
 * Turns OkHttp WebSocket callbacks into RxJava signals. Connection changes go as
 * SocketConnectionEvent items to a single Flowable emitter. Each text reply is parsed into a
 * ResponseContainer and delivered to the Single emitter registered under its RemoteMethod.
 * Failure, closing, closed and a #ENOCONN reply fail every pending emitter with
 * DisconnectedException and empty the map.
 */
package uz.click.merchant.clickmerchant.data.remote.websocket

import io.reactivex.FlowableEmitter
import io.reactivex.SingleEmitter
import java.util.concurrent.ConcurrentHashMap

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.json.JSONObject

import uz.click.merchant.clickmerchant.data.RemoteMethod
import uz.click.merchant.clickmerchant.data.remote.exception.DisconnectedException
import uz.click.merchant.clickmerchant.data.remote.exception.IncorrectLoginDataException
import uz.click.merchant.clickmerchant.data.remote.exception.SessionExpiredException
import uz.click.merchant.clickmerchant.data.remote.exception.UnknownException

class RxWebSocketListener : WebSocketListener() {
    /**
     * Null until addConnectionStatusEmitter is called, so status events raised before then are
     * dropped; a later call replaces the earlier emitter.
     */
    private var statusEmitter: FlowableEmitter<SocketConnectionEvent>? = null
    @Volatile
    private var messageEmitter: ConcurrentHashMap<RemoteMethod, SingleEmitter<ResponseContainer>> =
        ConcurrentHashMap()
    /**
     * A reply with this api_status and #ENOCONN in its note is reported as UNAUTHORIZED in
     * onMessage.
     */
    private val noConnectionErrorCode: Int = -500

    /**
     * The map is keyed by method, so a second request for the same method replaces the earlier
     * emitter, which this listener then never signals.
     */
    fun addMessageEmitter(method: RemoteMethod, messageEmitter: SingleEmitter<ResponseContainer>) {
        this.messageEmitter[method] = messageEmitter
    }

    fun addConnectionStatusEmitter(statusEmitter: FlowableEmitter<SocketConnectionEvent>) {
        this.statusEmitter = statusEmitter
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        statusEmitter?.onNext(SocketConnectionEvent(SocketStatus.OPEN, null))
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        statusEmitter?.onNext(SocketConnectionEvent(SocketStatus.FAILURE, t.message))
        // No reply can arrive after a failure, so every pending request fails with
        // DisconnectedException, once: the map is emptied.
        for (message in messageEmitter.entries) {
            message.value.onError(DisconnectedException())
        }
        messageEmitter.clear()
    }

    /**
     * Pending requests already fail here, before the close completes, so onClosed finds the map
     * empty unless new emitters were added in between.
     */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        statusEmitter?.onNext(SocketConnectionEvent(SocketStatus.CLOSING, reason))
        for (message in messageEmitter.entries) {
            message.value.onError(DisconnectedException())
        }
        messageEmitter.clear()
    }

    /**
     * Synchronized on this listener, so replies are parsed and delivered one at a time; getData,
     * also synchronized, is entered reentrantly.
     */
    @Synchronized
    override fun onMessage(webSocket: WebSocket, text: String) {
        // getInt and getString throw JSONException if api_status or api_status_message is missing,
        // before any emitter is signalled.
        val jsonObject = JSONObject(text)
        val error: Int = jsonObject.getInt("api_status")
        val errorNote = jsonObject.getString("api_status_message")

        // A -500 status without #ENOCONN in its note gets no special handling and goes on to
        // getData like any other reply.
        if (error == noConnectionErrorCode) {
            if (errorNote.indexOf("#ENOCONN") >= 0) {
                statusEmitter?.onNext(SocketConnectionEvent(SocketStatus.UNAUTHORIZED, errorNote))
                for (message in messageEmitter.entries) {
                    message.value.onError(DisconnectedException())
                }
                messageEmitter.clear()
                return
            }
        }

        val data = getData(jsonObject)

        // A reply whose method has no registered emitter is dropped. The answered emitter leaves
        // the map, so no later failure or close signals it again.
        messageEmitter.remove(data.remoteMethod)?.onSuccess(data)
    }

    @Synchronized
    private fun getData(jsonObject: JSONObject): ResponseContainer {
        // data must be an array whose first element is itself an array; getJSONArray(0) throws
        // otherwise, including when data is empty.
        val jsonArray = jsonObject.getJSONArray("data")

        var remoteMethod = RemoteMethod.UNDEFINED
        if (jsonObject.has("method")) {
            val method = jsonObject.getString("method")
            remoteMethod = RemoteMethod.methodEnum(method)
        }

        if (jsonArray.getJSONArray(0).length() == 0) {
            return ResponseContainer(
                remoteMethod,
                jsonArray.getJSONArray(0), null, null
            )
        }

        var error: Int? = null
        var errorNote: String? = null

        // Only the first object of the first inner array is checked for error and error_note.
        // Codes of zero or above are passed along without signalling anything.
        if (jsonArray.getJSONArray(0).getJSONObject(0).has("error")) {
            error = jsonArray.getJSONArray(0).getJSONObject(0).getInt("error")
            if (jsonArray.getJSONArray(0).getJSONObject(0).has("error_note")) {
                errorNote =
                    jsonArray.getJSONArray(0).getJSONObject(0).getString("error_note")
            }

            // Negative codes fail the method's emitter here but leave it in the map. onMessage
            // then removes it and calls onSuccess on the already terminated emitter, which a
            // terminated SingleEmitter ignores.
            if (error < 0) {
                when (error) {
                    -1 -> {
                        // For codes -1 and -2, a note containing this text means
                        // SessionExpiredException. Any other note, or none, means UnknownException.
                        if (errorNote != null && errorNote.contains("Сессия устарела")) {
                            messageEmitter.get(remoteMethod)
                                ?.onError(SessionExpiredException(errorNote))
                        } else {
                            messageEmitter.get(remoteMethod)
                                ?.onError(UnknownException(errorNote))

                        }
                    }
                    -2 -> {
                        if (errorNote != null && errorNote.contains("Сессия устарела")) {
                            messageEmitter.get(remoteMethod)
                                ?.onError(SessionExpiredException(errorNote))
                        } else {
                            messageEmitter.get(remoteMethod)
                                ?.onError(UnknownException(errorNote))

                        }
                    }
                    -6 -> {
                        // Example: [[{"error":-6,"error_note":"n"}]] fails the emitter with
                        // IncorrectLoginDataException("n"), while -3 would give
                        // UnknownException("n").
                        messageEmitter.get(remoteMethod)
                            ?.onError(IncorrectLoginDataException(errorNote))
                    }
                    else -> {
                        messageEmitter.get(remoteMethod)
                            ?.onError(UnknownException(errorNote))
                    }
                }
            }

        }

        // Example: data [[a],[b]] has length 2 and is returned whole, while data [[a]] returns
        // only the inner [a], so the shape callers get depends on the count.
        if (jsonArray.length() > 1) {
            return ResponseContainer(
                remoteMethod,
                jsonArray, error, errorNote
            )
        } else {
            return ResponseContainer(
                remoteMethod,
                jsonArray.getJSONArray(0),error, errorNote
            )
        }

    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        statusEmitter?.onNext(SocketConnectionEvent(SocketStatus.CLOSED, reason))
        for (message in messageEmitter.entries) {
            message.value.onError(DisconnectedException())
        }
        messageEmitter.clear()
    }

}
