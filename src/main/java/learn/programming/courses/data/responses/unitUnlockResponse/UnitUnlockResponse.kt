/*
 * Reports a unit unlock result as a gem count, message, success flag and attendance flag.
 */
package learn.programming.courses.data.responses.unitUnlockResponse

data class UnitUnlockResponse(
    val gem: Int,
    val message: String,
    val success: Boolean,
    val gotAttendance: Boolean
)
