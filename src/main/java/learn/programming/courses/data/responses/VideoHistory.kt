/*
 * Pairs a unit, course and module with two Int counts and an optional Long duration.
 */
package learn.programming.courses.data.responses

data class VideoHistory(
    val unitId: String,
    val totalPlayed: Int,
    val totalCovered: Int,
    val originalDuration: Long?,
    val courseId: String,
    val module: String
)
