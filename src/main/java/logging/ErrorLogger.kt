package logging

import android.util.Log

/**
 * Records a caught error in the log instead of rethrowing it.
 */
object ErrorLogger {
    @JvmStatic
    fun log(error: Throwable) {
        Log.e("ErrorLogger", error.message, error)
    }
}
