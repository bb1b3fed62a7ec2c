/*
 * Builds its own UserRepository from the stored auth token and the app database, creates an
 * AssignmentSubmitViewModel over it, and sends that view model's submitResult to MultiCallback.
 * The image and the confirm button each get an AssignmentSkipClickListener, told apart by index 0
 * and 1. confirmRequested and expectedSum are plain fields through @JvmField, so Java code can
 * read and write them directly. sharedViewModel exposes the activity's AssignmentViewModel.
 */
package learn.programming.courses.ui.assignment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.assignment.submit.AssignmentSubmitViewModel
import app.callbacks.MultiCallback
import app.ui.binding.CourseItemBinding
import assignment.AssignmentViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import ni.AssignmentSkipClickListener
import ni.HiltAssignmentSkipFragment
import ui.base.ViewModelFactory

/**
 * Skips the assignment after the user confirms with the sum of two random numbers
 * (AssignmentSkipClickListener); the outcome is shown by MultiCallback.
 */
class AssignmentSkipDialog : HiltAssignmentSkipFragment() {
    lateinit var userPreferences: UserPreferences
    lateinit var binding: CourseItemBinding
    lateinit var viewModel: AssignmentSubmitViewModel
    private val assignmentViewModel: AssignmentViewModel by activityViewModels()

    @JvmField
    var confirmRequested = false

    @JvmField
    var expectedSum = 0

    fun sharedViewModel() = assignmentViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CourseItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads only the first token the preference flow emits, so a later sign-in change does not
        // reach this repository.
        val token = runBlocking { userPreferences.authToken.first() }
        val api = RemoteDataSource().buildApi(UserApi::class.java, token)
        val database = (requireActivity().application as App).database
        val repository = UserRepository(api, database.userDao(), database.historyDao())
        // If a view model already exists for this fragment, it is returned and the repository just
        // built is not used.
        viewModel = ViewModelProvider(this, ViewModelFactory(repository))[AssignmentSubmitViewModel::class.java]
        // Observed with viewLifecycleOwner, so the observer goes away when the dialog's view is
        // destroyed.
        viewModel.submitResult.observe(viewLifecycleOwner, MultiCallback(this))
        // The progress bar starts hidden; only the question and the two click targets show at
        // first.
        binding.progressBar.visibility = View.GONE
        binding.messageTextView.text = "Do you want to skip this assignment?"
        binding.imageView.setOnClickListener(AssignmentSkipClickListener(this, 0))
        binding.confirmButton.setOnClickListener(AssignmentSkipClickListener(this, 1))
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
