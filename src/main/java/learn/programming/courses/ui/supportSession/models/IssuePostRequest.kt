/*
 * Pairs the issue text with a chosen SessionType, both non-null.
 */
package learn.programming.courses.ui.supportSession.models

data class IssuePostRequest(
    val issue: String,
    val sessionType: SessionType
)
