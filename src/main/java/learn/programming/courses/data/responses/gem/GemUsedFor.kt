/*
 * Records one gem use as course, early-release module and topic strings.
 */
package learn.programming.courses.data.responses.gem

data class GemUsedFor(
    val courseId: String,
    val earlyReleaseModule: String,
    val topic: String
)
