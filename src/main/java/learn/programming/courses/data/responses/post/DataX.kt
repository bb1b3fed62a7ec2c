/*
 * Holds one record with ids, course and unit ids, title, body and two timestamp strings.
 */
package learn.programming.courses.data.responses.post

data class DataX(
    val __v: Int,
    val _id: String,
    val body: String,
    val courseId: String,
    val created_at: String,
    val title: String,
    val unitId: String,
    val updated_at: String
)
