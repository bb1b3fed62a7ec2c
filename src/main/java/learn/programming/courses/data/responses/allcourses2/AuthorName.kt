/*
 * Value holding an id and a name; Course keeps a list of these.
 */
package learn.programming.courses.data.responses.allcourses2

data class AuthorName(
    val _id: String,
    val name: String
)
