/*
 * Holds gem totals as total and used counts plus a list of GemUsedFor entries.
 */
package learn.programming.courses.data.responses.gem

data class Data(
    val gemUsedFor: List<GemUsedFor>,
    val totalGem: Int,
    val usedGem: Int
)
