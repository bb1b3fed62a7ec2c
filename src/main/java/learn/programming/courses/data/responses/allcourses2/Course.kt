/*
 * Per-course record nesting authors, Batch and Semester, where only progress is mutable and
 * nullable.
 */
package learn.programming.courses.data.responses.allcourses2

/**
 * Equality and hashCode include progress, so changing it alters how instances compare in sets or
 * maps.
 */
data class Course(
    val _id: String,
    val assignment: Int,
    val authorName: List<AuthorName>,
    val batch: Batch,
    val exam: Int,
    val lecture: Int,
    val semester: Semester,
    val slug: String,
    val thumbnail: String,
    val title: String,
    var progress:Int?
)
