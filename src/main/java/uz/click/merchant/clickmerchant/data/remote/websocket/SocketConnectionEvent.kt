/*
 * Pairs a socket status with an optional reason or error message.
 */
package uz.click.merchant.clickmerchant.data.remote.websocket

data class SocketConnectionEvent(val socketStatus: SocketStatus, var message: String?)
