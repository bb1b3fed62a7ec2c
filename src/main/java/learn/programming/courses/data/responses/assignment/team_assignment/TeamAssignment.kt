/*
 * Top-level holder: a success flag plus one Data, which wraps DataX.
 */
package learn.programming.courses.data.responses.assignment.team_assignment

data class TeamAssignment(
    val `data`: Data,
    val success: Boolean
)
