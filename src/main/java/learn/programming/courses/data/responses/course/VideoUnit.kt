/*
 * Holds a video unit's id, link, duration and course id as strings.
 */
package learn.programming.courses.data.responses.course

data class VideoUnit(
    val _id: String,
    val link: String,
    val duration: String,
    val courseId: String
)
