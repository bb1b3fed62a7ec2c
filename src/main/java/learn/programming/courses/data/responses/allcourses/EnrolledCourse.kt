/*
 * Links a course id to its batch and semester only.
 */
package learn.programming.courses.data.responses.allcourses

data class EnrolledCourse(
    val _id: String,
    val batch: Batch,
    val semester: Semester
)
