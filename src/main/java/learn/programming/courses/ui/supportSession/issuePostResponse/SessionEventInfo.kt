/*
 * Session event details: id, title, and start and end dates kept as strings.
 */
package learn.programming.courses.ui.supportSession.issuePostResponse

data class SessionEventInfo(
    val _id: String,
    val endDate: String,
    val startDate: String,
    val title: String
)
