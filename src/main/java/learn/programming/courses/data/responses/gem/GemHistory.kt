/*
 * Wraps the gem Data from this package, not the course one, with a success flag.
 */
package learn.programming.courses.data.responses.gem

data class GemHistory(
    val data: Data,
    val success: Boolean
)
