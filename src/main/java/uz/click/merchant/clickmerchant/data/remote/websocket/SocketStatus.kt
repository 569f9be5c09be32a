/*
 * The connection states that RxWebSocketListener reports to its status emitter.
 */
package uz.click.merchant.clickmerchant.data.remote.websocket

enum class SocketStatus{
    OPEN,
    FAILURE,
    CLOSING,
    CLOSED,
    UNAUTHORIZED
}
