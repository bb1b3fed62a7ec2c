/*
 * Holds a gem balance as total and used counts, plus a list of what gems were spent on.
 */
package learn.programming.courses.data.responses.totalgem

data class Data(
    val gemUsedFor: List<GemUsedFor>,
    val totalGem: Int,
    val usedGem: Int
)
