/*
 * Semester value: an id and name, equality compares both fields.
 */
package learn.programming.courses.data.responses.allcourses

data class Semester(
    val _id: String,
    val name: String
)
