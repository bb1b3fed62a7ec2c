/*
 * Bundles success and attendance flags, a gem count, a Response and a UnitHistory.
 */
package learn.programming.courses.data.responses.quiz.quizUnlockResponse

data class QuizUnlockResponse(
    val gem: Int,
    val response: Response,
    val success: Boolean,
    val unitHistory: UnitHistory,
    val gotAttendance : Boolean
)
