/*
 * Catch-all exception that passes its optional message straight to Exception.
 */
package uz.click.merchant.clickmerchant.data.remote.exception

class UnknownException(msg: String?) : Exception(msg)
