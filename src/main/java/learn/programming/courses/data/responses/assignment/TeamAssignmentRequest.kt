/*
 * Carries course and team assignment ids, contact info and an allowPhoneNumberSharing flag.
 */
package learn.programming.courses.data.responses.assignment

data class TeamAssignmentRequest(
    val courseId: String,
    val teamAssignmentId: String,
    val contactInfo:String,
    val allowPhoneNumberSharing: Boolean
)
