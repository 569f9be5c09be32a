package uz.click.merchant.clickmerchant.data.utils

/**
 * One state of a loaded value: loading (with what is stored so far), success, or error.
 */
class Resource<T> private constructor(val status: Status, val data: T?, val error: Throwable?) {

    enum class Status { LOADING, SUCCESS, ERROR }

    companion object {
        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data, null)

        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(error: Throwable, data: T?): Resource<T> = Resource(Status.ERROR, data, error)
    }
}
