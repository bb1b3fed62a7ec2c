/*
 * Course summary; authorName is nullable Any, unlike Data's authorName list.
 */
package learn.programming.courses.data.responses.allcourses

data class GenericCourse(
    val _id: String,
    val authorName: Any?,
    val slug: String,
    val thumbnail: String,
    val title: String
)
