/*
 * One season with its id, its creation time kept as a string, its name and its units.
 */
package learn.programming.courses.data.responses.conceptual

data class SeasonData(
    val _id: String,
    val created_at: String,
    val name: String,
    val unit:List<SeasonUnit>
)
