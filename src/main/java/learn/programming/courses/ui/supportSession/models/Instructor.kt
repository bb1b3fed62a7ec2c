/*
 * Wraps one non-null username; Data carries a list of these.
 */
package learn.programming.courses.ui.supportSession.models

data class Instructor(
    val username: String
)
