/*
 * Top-level team-assignment response whose data is nullable and reassignable, so callers must
 * null-check it.
 */
package learn.programming.courses.data.responses.assignment.team_assignment.response

data class ResTeamAssignment(
    var data: Data?
)
