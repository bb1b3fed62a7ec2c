/*
 * The top-level reply, pairing a Data payload with a success flag.
 */
package learn.programming.courses.data.responses.quiz

data class QuizUnitResponse(
    val data: Data,
    val success: Boolean,
)
