/*
 * Inserts a history row built from the two texts into the quiz fragment's history DAO.
 */
package app.quiz

import learn.programming.courses.data.responses.course.completed.Data
import learn.programming.courses.ui.quiz.question.QuizFragment

class UnitHistoryInserter(
    private val fragment: QuizFragment,
    private val primaryText: String?,
    private val secondaryText: String?
) {
    suspend operator fun invoke() {
        // Only the course and unit ids carry data, and the other fields are zero or empty. Both
        // texts must be non-null, or !! throws before the insert.
        fragment.historyDao.insert(
            Data(
                __v = 0,
                _id = "",
                courseId = primaryText!!,
                created_at = "",
                unitId = secondaryText!!,
                updated_at = "",
                user = ""
            )
        )
    }
}
