/*
 * Shows the start screen of an assignment, with a list of team members, a countdown and action
 * buttons. onViewCreated sets up the adapter and attaches AssignmentStartObserver and
 * AssignmentStartClickListener instances, each told apart by an integer index, to LiveData from
 * this fragment's view model and from the activity-scoped AssignmentViewModel. updateCountdown
 * measures targetTime against the server time in viewModel.serverTime and either starts a
 * CountDownTimerCoroutine or hides the countdown views. createRepository blocks until an auth
 * token is fetched, then builds the UserRepository that backs the view model.
 */
package learn.programming.courses.ui.assignment.start

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import assignment.AssignmentViewModel
import assignment.start.coroutines.AssignmentStartClickListener
import assignment.start.coroutines.AssignmentStartObserver
import assignment.start.coroutines.AssignmentStartViewModel
import assignment.start.coroutines.CountDownTimerCoroutine
import assignment.start.coroutines.TeamMemberAdapter
import ui.base.BaseFragment
import databinding.AssignmentStartBinding
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.BaseRepository
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.phitron.R
import app.util2.parseTimestamp
import assignment.start.coroutines.FetchAuthTokenCoroutine

class AssignmentStartFragment : BaseFragment<AssignmentStartViewModel, AssignmentStartBinding, BaseRepository>() {
    /**
     * Assigned in onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: TeamMemberAdapter
    /**
     * Scoped to the activity, so every fragment of that activity shares this one instance.
     */
    val viewModel2: AssignmentViewModel by activityViewModels()

    /**
     * Epoch milliseconds, exposed as a plain field to Java callers. The default is computed when
     * the fragment is constructed, not when a countdown starts.
     */
    @JvmField
    var targetTime: Long = System.currentTimeMillis() + 3600000 // default 1 hour later if not set

    fun updateCountdown() {
        val serverTimeResult = viewModel.serverTime.value
        // Only a Success result gives a usable time. Any other state hides the countdown and
        // returns without starting a timer.
        val now = if (serverTimeResult is Resource.Success) {
            serverTimeResult.value.currentTime.parseTimestamp()
        } else {
            hideCountdownViews()
            return
        }

        Log.d("TIME", "now: ${now} target: ${targetTime}")
        // For example, target 10000 and now 4000 give a remaining time of 6000 ms. Equal times
        // count as already expired.
        if (targetTime > now) {
            val remaining = targetTime - now
            // The block waits until the view lifecycle is at least STARTED.
            lifecycleScope.launchWhenStarted {
                CountDownTimerCoroutine(remaining)
            }
        } else {
            hideCountdownViews()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = TeamMemberAdapter { member ->
            var fullName = member.user.fullName
            val email = member.user.email
            // A member who does not share their number gets an empty string, so the null check
            // below passes. Only a shared but null phone throws.
            var phone = if (member.allowPhoneNumberSharing) {
                member.user.phone
            } else {
                ""
            }

            val contactInfo = member.contactInfo

            val params = HashMap<String, String>()
            // If any of the four values is null, the click handler throws and no navigation
            // happens.
            if (fullName == null) {
                throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
            }
            params["name"] = fullName
            if (email == null) {
                throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
            }
            params["email"] = email
            if (phone == null) {
                throw IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.")
            }
            params["phone"] = phone
            if (contactInfo == null) {
                throw IllegalArgumentException("Argument \"contactInfo\" is marked as non-null but was passed a null value.")
            }
            params["contactInfo"] = contactInfo
            // All four keys were just put, so each containsKey test is true and the dialog gets
            // all four strings under the same names.
            findNavController().navigate(R.id.action_assignmentStartFragment_to_teamMemberDetailsDialog, Bundle().apply {
                if (params.containsKey("name")) putString("name", params["name"])
                if (params.containsKey("email")) putString("email", params["email"])
                if (params.containsKey("phone")) putString("phone", params["phone"])
                if (params.containsKey("contactInfo")) putString("contactInfo", params["contactInfo"])
            }, null)
        }
        // The list starts hidden.
        binding.recyclerView.isVisible = false
        binding.recyclerView.adapter = adapter
        // Each observer is bound to viewLifecycleOwner, so observation ends when the view is
        // destroyed. The index picks which stream the observer handles.
        viewModel.assignmentResult.observe(viewLifecycleOwner, AssignmentStartObserver(this, 0))
        viewModel.teamAssignment.observe(viewLifecycleOwner, AssignmentStartObserver(this, 1))
        viewModel2.countdownState.observe(viewLifecycleOwner, AssignmentStartObserver(this, 2))
        viewModel2.statusResult.observe(viewLifecycleOwner, AssignmentStartObserver(this, 3))
        viewModel.myTeamAssignment.observe(viewLifecycleOwner, AssignmentStartObserver(this, 4))
        viewModel.assignmentHistory.observe(viewLifecycleOwner, AssignmentStartObserver(this, 5))
        binding.toolbar.setNavigationOnClickListener(AssignmentStartClickListener(this, 0))
        // Read once, not observed. Falls back to "Assignment" while titleResult holds no value.
        binding.toolbar.title = viewModel2.titleResult.value ?: "Assignment"

        binding.buttonAssignment.setOnClickListener(AssignmentStartClickListener(this, 1))
        // Opens the skip dialog directly, with no arguments.
        binding.buttonSkip.setOnClickListener { findNavController().navigate(R.id.action_assignmentStartFragment_to_assignmentSkipDialog) }

    }

    override fun getViewModelClass(): Class<AssignmentStartViewModel> {
        return AssignmentStartViewModel::class.java
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AssignmentStartBinding {
        return AssignmentStartBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): BaseRepository {
        // runBlocking stalls the calling thread until the token coroutine returns.
        val token = runBlocking { FetchAuthTokenCoroutine() }
        val api = remoteDataSource.buildApi(UserApi::class.java, token)
        // The application must be an App, or this cast throws ClassCastException.
        val userDao = (requireContext().applicationContext as App).database.userDao();
        val unitCompletedDao = (requireContext().applicationContext as App).database.historyDao();
        return UserRepository(api, userDao, unitCompletedDao)
    }

    /**
     * Hides the digit and label views for days, hours, minutes and seconds. Used when there is no
     * server time or the target has passed.
     */
    fun hideCountdownViews() {
        binding.textViewDays1.isVisible = false
        binding.textViewDays2.isVisible = false
        binding.textViewDays3.isVisible = false
        binding.textViewSeconds.isVisible = false
        binding.textViewMinutes1.isVisible = false
        binding.textViewMinutes2.isVisible = false
        binding.textViewMinutes.isVisible = false
        binding.textViewSeconds1.isVisible = false
        binding.textViewSeconds2.isVisible = false
        binding.textViewSeconds.isVisible = false
        binding.textViewHours1.isVisible = false
        binding.textViewHours2.isVisible = false
        binding.textViewHours.isVisible = false
    }

    companion object{
        const val zeroConstant = 0
    }
}
