/*
 * Wraps an optional Data with a success flag, so readers must handle null data.
 */
package learn.programming.courses.ui.supportSession.models

data class SessionSerial(
    val data: Data?,
    val success: Boolean
)
