package app.quiz.unlock

import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.quiz.ReviewSubmitUpdater
import app.quiz.UnitHistoryInserter
import app.quiz.UnlockQuizAction
import app.util2.setEnabledWithAlpha
import app.util2.showRewardDialog
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.responses.quiz.quizUnlockResponse.QuizUnlockResponse
import learn.programming.courses.ui.quiz.question.QuizFragment

/**
 * Reacts to the marked quiz: records the unit as completed, shows the reward, and moves on to the
 * score screen. On the user's last unit, when no review was given yet and Play offers one, the
 * Play review is asked for first. A failure lets the user submit again.
 */
class UnlockObserver(
    private val fragment: QuizFragment,
    private val lastUnitId: String?,
    private val isReviewSubmitted: Boolean?
) : Observer<Resource<QuizUnlockResponse>> {

    override fun onChanged(value: Resource<QuizUnlockResponse>) {
        when (value) {
            is Resource.Success -> {
                val unitId = fragment.sharedViewModel.unitId.value
                val history = value.value.unitHistory
                fragment.lifecycleScope.launch { UnitHistoryInserter(fragment, history.courseId, history.unitId)() }
                val forward = UnlockQuizAction(value, unitId, fragment.sharedViewModel.completed.value, fragment)
                showRewardDialog(value.value.gem, value.value.gotAttendance, fragment.requireContext()) {
                    // Without a review granted by Play (no store, or the request failed) it moves on.
                    val reviewReady = runCatching { fragment.reviewInfo }.isSuccess
                    if (lastUnitId == unitId && isReviewSubmitted != true && reviewReady) {
                        fragment.launchReviewFlow {
                            fragment.lifecycleScope.launch { ReviewSubmitUpdater(fragment)() }
                            Toast.makeText(fragment.requireContext(), "Thanks for your rating.", Toast.LENGTH_SHORT).show()
                            forward.invoke()
                        }
                    } else {
                        forward.invoke()
                    }
                }
            }
            is Resource.Failure -> {
                Toast.makeText(fragment.requireContext(), "Something went wrong. try again", Toast.LENGTH_SHORT).show()
                fragment.binding.buttonQuizSubmit.setEnabledWithAlpha(true)
            }
            else -> {}
        }
    }
}
