/*
 * Marks in the quiz fragment's user preferences that the review has been submitted.
 */
package app.quiz

import learn.programming.courses.ui.quiz.question.QuizFragment

class ReviewSubmitUpdater(private val fragment: QuizFragment) {

    suspend operator fun invoke() {
        fragment.userPreferences.setIsReviewSubmitted(true)
    }
}
