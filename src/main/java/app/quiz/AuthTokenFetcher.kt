/*
 * Reads the stored auth token once from the quiz fragment's preferences, or returns an empty
 * string.
 */
package app.quiz

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.quiz.question.QuizFragment

class AuthTokenFetcher(private val fragment: QuizFragment) {

    suspend operator fun invoke(): String {
        return fragment.userPreferences.authToken.first() ?: ""
    }
}
