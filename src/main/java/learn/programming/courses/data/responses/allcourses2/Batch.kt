/*
 * Id-and-name pair that Course holds in its batch field, compared by value.
 */
package learn.programming.courses.data.responses.allcourses2

data class Batch(
    val _id: String,
    val name: String
)
