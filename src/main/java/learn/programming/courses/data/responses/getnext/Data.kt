/*
 * Holds the next unit's id, slug and type, plus a progress number and a start flag.
 */
package learn.programming.courses.data.responses.getnext

data class Data(
    val courseProgress: Int,
    val nextUnitId: String,
    val nextUnitSlug: String,
    val nextUnitType: String,
    val startCourse: Boolean
)
