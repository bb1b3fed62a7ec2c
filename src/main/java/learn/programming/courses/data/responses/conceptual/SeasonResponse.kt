/*
 * Season list response that pairs the season entries with a success flag.
 */
package learn.programming.courses.data.responses.conceptual

data class SeasonResponse(
    val data:List<SeasonData>,
    val success:Boolean,
)
