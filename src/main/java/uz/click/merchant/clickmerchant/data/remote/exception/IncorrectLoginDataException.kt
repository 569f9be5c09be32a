/*
 * Login-data failure exception that passes a message, possibly null, to Exception.
 */
package uz.click.merchant.clickmerchant.data.remote.exception

class IncorrectLoginDataException(message: String?) : Exception(message)
