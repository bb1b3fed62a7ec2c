/*
 * One team member with contact details, a phone-sharing flag and the nested user record.
 */
package learn.programming.courses.data.responses.assignment.team_assignment.response

data class Member(
    val _id: String,
    val allowPhoneNumberSharing: Boolean,
    val contactInfo: String,
    val user: User
)
