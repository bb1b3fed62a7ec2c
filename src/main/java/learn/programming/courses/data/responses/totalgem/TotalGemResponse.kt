/*
 * Pairs the gem balance data with a success flag for the whole reply.
 */
package learn.programming.courses.data.responses.totalgem

data class TotalGemResponse(
    val `data`: Data,
    val success: Boolean
)
