package observer

import android.widget.Toast
import androidx.lifecycle.Observer
import app.assignment.submit.SubmitCheckAction
import app.util2.setVisible
import app.util2.showRewardDialog
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.responses.assignment.submitAssignmentResponse.SubmitAssignmentResponse
import learn.programming.courses.ui.assignment.submit.AssignmentSubmitFragment

/**
 * Reacts to a submitted assignment: shows the gems earned, then goes to the result screen, asking
 * for the Play review first on the user's last unit when none was given (SubmitCheckAction).
 */
class SubmitResultObserver(
    private val fragment: AssignmentSubmitFragment,
    private val unitId: String?,
    private val lastUnitId: String?,
    private val isReviewSubmitted: Boolean?
) : Observer<Resource<SubmitAssignmentResponse>> {

    override fun onChanged(value: Resource<SubmitAssignmentResponse>) {
        when (value) {
            is Resource.Loading -> fragment.binding.progressBar.setVisible(true)
            is Resource.Success -> {
                fragment.binding.progressBar.setVisible(false)
                val next = SubmitCheckAction(lastUnitId, unitId, isReviewSubmitted, fragment)
                showRewardDialog(value.value.gem, value.value.gotAttendance, fragment.requireContext()) { next.invoke() }
            }
            is Resource.Failure -> {
                fragment.binding.progressBar.setVisible(false)
                Toast.makeText(fragment.requireContext(), "Something went wrong try again", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
