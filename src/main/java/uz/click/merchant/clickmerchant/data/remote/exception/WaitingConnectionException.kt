/*
 * Exception for waiting on a connection, carrying no message or cause.
 */
package uz.click.merchant.clickmerchant.data.remote.exception

class WaitingConnectionException : Exception()
