package app.assignment.submit

import learn.programming.courses.ui.assignment.submit.AssignmentSubmitFragment

/**
 * Stores that the user already submitted a review
 */
suspend fun AssignmentSubmitFragment.ReviewFlowCoroutine() {
    // Suspends until the flag is written, so call it from a coroutine.
    userPreferences.setIsReviewSubmitted(true)
}
