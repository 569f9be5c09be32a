/*
 * Session-expiry exception that, unlike its nullable siblings, needs a non-null message.
 */
package uz.click.merchant.clickmerchant.data.remote.exception

class SessionExpiredException(message: String) : Exception(message)
