/*
 * Pairs a response's Data payload with a flag reporting success.
 */
package learn.programming.courses.data.responses.conceptual.conceptualResponse

data class ConceptualResponse(
    val data: Data,
    val success: Boolean
)
