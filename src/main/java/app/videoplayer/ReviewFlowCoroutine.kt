/*
 * Records in the user preferences that the review was submitted.
 */
package app.videoplayer

import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity

suspend fun ReviewFlowCoroutine(activity: PhitronPlayerActivity) {
    activity.userPreferences.setIsReviewSubmitted(true)
}
