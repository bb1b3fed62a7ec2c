/*
 * Links a course id to a unit id, with string timestamps and identifiers.
 */
package learn.programming.courses.data.responses.unitUnlockResponse

data class Data(
    val __v: Int,
    val _id: String,
    val courseId: String,
    val created_at: String,
    val unitId: String,
    val updated_at: String
)
