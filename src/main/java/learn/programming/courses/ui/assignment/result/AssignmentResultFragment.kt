/*
 * Shows the state of the user's submission for the assignment held in the activity-shared
 * AssignmentViewModel. That shared model supplies the toolbar title and the assignment id. When an
 * id is present, the fragment starts loadAssignmentResult, and the result LiveData then sets the
 * status card and the submit button. The overrides at the end supply the binding, the repository
 * and the view model class that BaseFragment's binding and viewModel are built from, which is why
 * those are cast back to concrete types here.
 */
package learn.programming.courses.ui.assignment.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import assignment.AssignmentViewModel
import app.callbacks.MultiCallback
import assignmentresult.AssignmentResultViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.Result
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.BaseRepository
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.phitron.databinding.AssignmentResultFragmentBinding
import ui.base.BaseFragment

class AssignmentResultFragment : BaseFragment<AssignmentResultViewModel, AssignmentResultFragmentBinding, BaseRepository>() {

    // Shared with the hosting activity
    private val assignmentViewModel: AssignmentViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = (binding as AssignmentResultFragmentBinding).toolbar
        toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
            // The result is the only entry (its actions pop the rest), so popping it leaves
            // nothing to show: the screen closes for the player, as back does.
            if (findNavController().currentDestination == null) requireActivity().finish()
        }
        // Falls back to "Assignment" while the shared title holds no value.
        toolbar.title = assignmentViewModel.title.value ?: "Assignment"

        // The submission's feedback and obtained/mark marks (MultiCallback kind 13); result below
        // only brings a failure code.
        (viewModel as AssignmentResultViewModel).history.observe(viewLifecycleOwner, MultiCallback(this))
        (viewModel as AssignmentResultViewModel).result.observe(viewLifecycleOwner) { result ->
            val resultBinding = binding as AssignmentResultFragmentBinding
            when (result) {
                is Result.Success -> {
                    val success = result.data
                    // The button is made visible again on each success, because the 404 branch may
                    // have hidden it.
                    resultBinding.buttonQuizSubmit.isInvisible = false
                    // The status string picks the card text. "submitted" shows Pending and
                    // "modification" shows Not Accepted, both with the processing image.
                    // "reviewed" shows the score. Any other value, including an unknown one, shows
                    // Not Submitted, and the button reads Submit instead of Resubmit.
                    when (success.status) {
                        "submitted" -> {
                            resultBinding.textViewQuestion.text = "Submission Status"
                            resultBinding.textViewYourScore.text = "Pending"
                            resultBinding.imageViewProcessing.isVisible = true
                            resultBinding.buttonQuizSubmit.text = "Resubmit"
                        }

                        "reviewed" -> {
                            resultBinding.textViewQuestion.text = "Your Score"
                            // For example, a score of 85 is shown as "85 out of 100".
                            resultBinding.textViewYourScore.text = "${success.score} out of 100"
                            resultBinding.imageViewProcessing.isVisible = false
                            resultBinding.buttonQuizSubmit.text = "Resubmit"
                        }

                        "modification" -> {
                            resultBinding.textViewQuestion.text = "Submission Status"
                            resultBinding.textViewYourScore.text = "Not Accepted"
                            resultBinding.imageViewProcessing.isVisible = true
                            resultBinding.buttonQuizSubmit.text = "Resubmit"
                        }

                        else -> {
                            resultBinding.textViewQuestion.text = "Assignment Submission"
                            resultBinding.textViewScoreCount.text = "Status"
                            resultBinding.textViewYourScore.text = "Not Submitted"
                            resultBinding.imageViewProcessing.isVisible = false
                            resultBinding.buttonQuizSubmit.text = "Submit"
                        }
                    }
                }

                is Result.Error -> {
                    // Only a 404 changes the screen; any other error code leaves whatever was
                    // shown before.
                    if (result.code == 404) {
                        resultBinding.buttonQuizSubmit.isInvisible = true
                        resultBinding.imageViewProcessing.isInvisible = true
                        resultBinding.textViewQuestion.text = "No submission found"
                        resultBinding.imageViewProcessing.isVisible = false
                        resultBinding.textViewYourScore.text = "Submit now"
                    }
                }

                else -> {}
            }
        }
        (binding as AssignmentResultFragmentBinding).buttonQuizSubmit.setOnClickListener {
            // Submit and Resubmit both take the same navigation action to the assignment screen.
            val action =
                AssignmentResultFragmentDirections.actionAssignmentResultFragmentToAssignmentFragment()
            findNavController().navigate(action)
        }
        // With no id in the shared model nothing is loaded, and the card keeps its layout
        // defaults.
        val assignmentId = assignmentViewModel.assignmentId.value
        if (assignmentId != null) {
            val resultViewModel = viewModel as AssignmentResultViewModel
            // The outcome reaches the result and history observers registered above. They are
            // attached before the launch, so even a fast response is delivered to them.
            resultViewModel.viewModelScope.launch {
                resultViewModel.loadAssignmentResult(assignmentId)
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    )
            : AssignmentResultFragmentBinding {

        // The view is not attached here; the fragment manager adds the returned root itself.
        return AssignmentResultFragmentBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): BaseRepository {
        // runBlocking holds the calling thread until the preferences flow emits its first token,
        // which is then used to build the API.
        val token = runBlocking { userPreferences.authToken.first() }
        val api = remoteDataSource.buildApi(UserApi::class.java, token)
        val dao =
            (requireActivity().applicationContext as App).database.userDao()
        // The repository is built with the user DAO only.
        return UserRepository(api, dao)
    }

    /**
     * Must match the type that viewModel is cast to above; a different class would make those
     * casts throw.
     */
    override fun getViewModelClass(): Class<AssignmentResultViewModel> = AssignmentResultViewModel::class.java

    companion object {
        const val defaultState = 0
    }
}
