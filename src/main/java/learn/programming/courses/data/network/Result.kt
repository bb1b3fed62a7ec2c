package learn.programming.courses.data.network

/** Outcome of a request as the assignment screens read it: its data, or the HTTP error code. */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val code: Int) : Result<Nothing>()
}
