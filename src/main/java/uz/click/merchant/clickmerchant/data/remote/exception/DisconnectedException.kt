/*
 * Exception for a disconnect that carries no message or cause.
 */
package uz.click.merchant.clickmerchant.data.remote.exception

class DisconnectedException : Exception()
