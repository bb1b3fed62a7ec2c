package learn.programming.courses.data.network

/**
 * Outcome of a read from the notification store: the value, a failure with its exception, or a
 * read in flight.
 */
sealed class ResourceFirebase<out T> {
    data class Success<out T>(val value: T) : ResourceFirebase<T>()

    data class Failure(val exception: Exception) : ResourceFirebase<Nothing>()

    object Loading : ResourceFirebase<Nothing>()
}
