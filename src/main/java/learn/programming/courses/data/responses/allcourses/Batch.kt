/*
 * Minimal batch reference that holds only an id and a name.
 */
package learn.programming.courses.data.responses.allcourses

data class Batch(
    val _id: String,
    val name: String
)
