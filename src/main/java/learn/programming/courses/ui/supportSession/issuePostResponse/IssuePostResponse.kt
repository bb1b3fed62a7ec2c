/*
 * Wraps an issue-post reply in a success flag and nullable payload data.
 */
package learn.programming.courses.ui.supportSession.issuePostResponse

data class IssuePostResponse(
    val `data`: Data?,
    val success: Boolean
)
