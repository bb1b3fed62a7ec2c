/*
 * Holds an event title with its start and end dates as plain strings.
 */
package learn.programming.courses.ui.supportSession.models

data class SessionEventInfo(
    val endDate: String,
    val startDate: String,
    val title: String
)
