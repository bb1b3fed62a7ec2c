/*
 * Shows one assignment's question with a text box and button, loads its submission history, and
 * hands submission results to an observer along with the unit ids and the stored review flag. The
 * activity-scoped AssignmentViewModel supplies the unit id and title, while this fragment's own
 * view model makes the history request and exposes historyResult and submitResult. A Play in-app
 * review request starts as soon as the view is created, and a ReviewInfo must be in reviewInfo
 * before launchReview is called. createBinding builds the view binding by hand, and
 * createRepository gives the view model a UserRepository backed by an authenticated API and two
 * local DAOs.
 */
package learn.programming.courses.ui.assignment.submit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import assignment.AssignmentViewModel
import ui.base.BaseFragment
import app.callback.CallbackDispatcher
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import app.ui.binding.AssignmentSubmitBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.BaseRepository
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.phitron.R
import observer.SubmitResultObserver
import app.assignment.submit.AssignmentSubmitViewModel
import app.assignment.submit.AuthTokenFetchCoroutine
import app.assignment.submit.SubmitClickListener
import app.assignment.submit.SubmitStateListener

class AssignmentSubmitFragment : BaseFragment<AssignmentSubmitViewModel, AssignmentSubmitBinding, BaseRepository>() {

    /**
     * Must hold a ReviewInfo from a successful requestReviewFlow before launchReview runs, or
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var reviewInfo: ReviewInfo
    lateinit var reviewManager: ReviewManager

    companion object {
        /**
         * Base code passed to the listeners: the toolbar and history listeners get 0, while the
         * review request and the button get defaultState + 1, which is 1.
         */
        const val defaultState = 0
    }

    /**
     * Shared with the host activity and its other fragments, so unitId and title are whatever
     * values they hold there.
     */
    val sharedViewModel: AssignmentViewModel by activityViewModels()

    /**
     * Exposed to Java as a plain field with no getter or setter.
     */
    @JvmField
    var reviewRequested = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        reviewManager = ReviewManagerFactory.create(requireContext())
        // Read once here and passed unchanged to the submit observer, even when it is null.
        val unitId = sharedViewModel.unitId.value

        val request = reviewManager.requestReviewFlow()
        // The review request's completion goes to SubmitStateListener with code 1, unlike the
        // history observer below, which gets 0.
        request.addOnCompleteListener(SubmitStateListener(this, defaultState + 1))

        binding.toolbar.setNavigationOnClickListener(SubmitClickListener(this, defaultState))
        // Falls back to "Assignment" when no title is set. The question text below has no fallback
        // and shows empty on null.
        binding.toolbar.title = sharedViewModel.title.value ?: "Assignment"

        // runBlocking waits on the calling thread for the first stored value of each preference,
        // so both are plain values by the time the observer is built.
        val lastUnitId = runBlocking {
            userPreferences.lastUnitId.first()
        }
        val isReviewSubmitted = runBlocking {
            userPreferences.isReviewSubmitted.first()
        }

        binding.textViewQuestion.text = sharedViewModel.title.value

        viewModel.historyResult.observe(viewLifecycleOwner, SubmitStateListener(this, defaultState))
        viewModel.submitResult.observe(
            viewLifecycleOwner,
            SubmitResultObserver(this, unitId, lastUnitId, isReviewSubmitted)
        )

        binding.buttonAssignment.setOnClickListener(SubmitClickListener(this, defaultState + 1))

        val id = sharedViewModel.unitId.value
        // History is requested only when a unit id exists. With null, no request is made.
        if (id != null) {
            viewModel.assignmentHistory(id)
        }
    }

    override fun getViewModelClass() = AssignmentSubmitViewModel::class.java

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): AssignmentSubmitBinding {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        val view = inflater.inflate(R.layout.assignment_submit_fragment, container, false)
        // Tracks the view being looked up so a missing one can be reported by name
        var id = R.id.buttonAssignment
        // Each lookup runs only if the one before it succeeded, so the first missing view ends the
        // chain. For example, if editTextSubmit is absent, id is R.id.editTextSubmit when the
        // exception is thrown.
        val buttonAssignment: AppCompatButton? = ViewBindings.findChildViewById(view, R.id.buttonAssignment)
        if (buttonAssignment != null) {
            id = R.id.editTextSubmit
            val editTextSubmit: EditText? = ViewBindings.findChildViewById(view, R.id.editTextSubmit)
            if (editTextSubmit != null) {
                id = R.id.progressBar
                val progressBar: ProgressBar? = ViewBindings.findChildViewById(view, R.id.progressBar)
                if (progressBar != null) {
                    id = R.id.textViewDescription
                    val textViewDescription: TextView? =
                        ViewBindings.findChildViewById(view, R.id.textViewDescription)
                    if (textViewDescription != null) {
                        id = R.id.textViewQuestion
                        val textViewQuestion: TextView? =
                            ViewBindings.findChildViewById(view, R.id.textViewQuestion)
                        if (textViewQuestion != null) {
                            id = R.id.toolbar
                            val toolbar: Toolbar? = ViewBindings.findChildViewById(view, R.id.toolbar)
                            if (toolbar != null) {
                                // The layout root must be a ConstraintLayout, or this cast throws
                                // ClassCastException.
                                return AssignmentSubmitBinding(
                                    view as ConstraintLayout,
                                    buttonAssignment,
                                    editTextSubmit,
                                    progressBar,
                                    textViewDescription,
                                    textViewQuestion,
                                    toolbar
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and id still names that view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createRepository(): BaseRepository {
        // Blocks until the token is produced, then builds the API client with it.
        val token = runBlocking { AuthTokenFetchCoroutine() }
        val api = remoteDataSource.buildApi(
            UserApi::class.java,
            token
        )
        // The application object must be App, or the cast throws. Both DAOs come from the same
        // database.
        val dao = (requireActivity().applicationContext as App).database.userDao()
        val historyDao = (requireActivity().applicationContext as App).database.historyDao()
        return UserRepository(api, dao, historyDao)
    }

    fun launchReview(daze: () -> Unit) {
        // Uses the reviewManager created in onViewCreated. daze is handed to CallbackDispatcher,
        // which receives the flow's completion.
        reviewManager.launchReviewFlow(requireActivity(), reviewInfo)
            .addOnCompleteListener(CallbackDispatcher(this, daze))
    }
}
