/*
 * Links its own identifier to a nested CourseId holding title and batch.
 */
package learn.programming.courses.data.responses

data class PurchasedCourse(
    val _id: String,
    val courseId: CourseId
)
