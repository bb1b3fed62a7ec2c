/*
 * Returns the first auth token that user preferences emit, or an empty string when that value is
 * null.
 */
package quiz.answer.coroutines

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.quiz.answer.QuizAnswerFragment

suspend fun QuizAnswerFragment.getAuthToken(): String = userPreferences.authToken.first() ?: ""
