/*
 * Wraps a success flag around a list of the completed-unit Data records from this package.
 */
package learn.programming.courses.data.responses.course.completed

data class UnitCompleteResponse(
    val data: List<Data>,
    val success: Boolean
)
