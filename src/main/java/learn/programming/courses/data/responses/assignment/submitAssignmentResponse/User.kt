/*
 * Plain value holder for one user record; all thirteen fields are non-null, so each must be given
 * on construction.
 */
package learn.programming.courses.data.responses.assignment.submitAssignmentResponse

data class User(
    val __v: Int,
    val _id: String,
    val created_at: String,
    val email: String,
    val fullName: String,
    val hash: String,
    val phone: String,
    val profileImage: String,
    val role: String,
    val roll: String,
    val salt: String,
    val status: String,
    val updated_at: String
)
