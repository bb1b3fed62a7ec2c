/*
 * Describes one gem use by course id, early-release module and topic.
 */
package learn.programming.courses.data.responses.totalgem

data class GemUsedFor(
    val courseId: String,
    val earlyReleaseModule: String,
    val topic: String
)
