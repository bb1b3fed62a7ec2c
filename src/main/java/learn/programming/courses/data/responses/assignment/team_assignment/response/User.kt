/*
 * Profile fields of the user behind a team member: identity, contact details and image.
 */
package learn.programming.courses.data.responses.assignment.team_assignment.response

data class User(
    val _id: String,
    val email: String,
    val fullName: String,
    val phone: String,
    val profileImage: String
)
