/*
 * Team-assignment payload holding a team's id, its name and its member list.
 */
package learn.programming.courses.data.responses.assignment.team_assignment.response

data class Data(
    val member: List<Member>,
    val name: String,
    val teamId: String
)
