/*
 * Pairs one DataX record with an integer index and a name.
 */
package learn.programming.courses.data.responses.assignment.team_assignment

data class Data(
    val `data`: DataX,
    val index: Int,
    val name: String
)
