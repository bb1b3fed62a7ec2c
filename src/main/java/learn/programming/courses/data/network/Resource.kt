package learn.programming.courses.data.network

import okhttp3.ResponseBody

/**
 * Outcome of one backend call: the parsed value, a failure (network error, or HTTP code and error
 * body), or a request still in flight.
 */
sealed class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>()

    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int? = null,
        val errorBody: ResponseBody? = null
    ) : Resource<Nothing>()

    object Loading : Resource<Nothing>()
}
