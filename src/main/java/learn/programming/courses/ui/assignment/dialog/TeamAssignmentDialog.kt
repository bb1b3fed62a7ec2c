/*
 * A dialog where the user confirms their details and joins a team assignment. onViewCreated builds
 * a repository from the stored auth token and the app database, and gets a fragment-scoped
 * TeamAssignmentViewModel from it. It then fills the form from the first locally stored user. A
 * save click is checked here and then passed to TeamAssignmentClickListener. When submitState
 * reports Success, the dialog raises teamSubmitted on the activity-scoped AssignmentViewModel and
 * closes.
 */
package learn.programming.courses.ui.assignment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import assignment.AssignmentViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.phitron.databinding.DialogTeamAssignmentBinding
import ni.HiltTeamAssignmentFragment
import ni.TeamAssignmentClickListener
import ni.TeamAssignmentViewModel
import ui.base.ViewModelFactory

@AndroidEntryPoint
class TeamAssignmentDialog : HiltTeamAssignmentFragment() {

    /**
     * Hilt fills this when the fragment attaches, so it is already set when onViewCreated reads
     * the token from it.
     */
    @Inject
    lateinit var userPreferences: UserPreferences

    // Shared with the hosting activity
    val assignmentViewModel: AssignmentViewModel by activityViewModels()

    /**
     * Returns the same activity-scoped instance as the property, so anything written through it is
     * seen by the hosting activity and its other fragments.
     */
    fun sharedViewModel() = assignmentViewModel

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogTeamAssignmentBinding

    /**
     * Assigned in onViewCreated, before the observers and click handlers that use it are
     * registered.
     */
    lateinit var viewModel: TeamAssignmentViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogTeamAssignmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // runBlocking holds the calling thread until the preferences flow emits its first token,
        // which is then passed to buildApi.
        val token = runBlocking { userPreferences.authToken.first() }
        val api = RemoteDataSource().buildApi(UserApi::class.java, token)
        // The cast requires the application to be App; any other application class throws
        // ClassCastException here.
        val dao =
            (requireActivity().applicationContext as App).database.userDao()
        val historyDao =
            (requireActivity().applicationContext as App).database.historyDao()
        val repository = UserRepository(api, dao, historyDao)
        val factory = ViewModelFactory(repository)
        // Scoped to this fragment, so the factory is used only when no instance exists yet for
        // this dialog.
        viewModel = ViewModelProvider(this, factory)[TeamAssignmentViewModel::class.java]

        // Both the toolbar's navigation icon and Cancel close the dialog without saving.
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }

        binding.buttonCancel.setOnClickListener {
            dismiss()
        }

        // Only the first user in the list is used; an empty list leaves the fields as they are. A
        // null phone gives an empty phone field.
        viewModel.localUsers.observe(viewLifecycleOwner) { users ->
            users.firstOrNull()?.let { user ->
                binding.editTextName.setText(user.fullName.trim())
                // Contact info and email are both filled from the user's email.
                binding.editTextContactInfo.setText(user.email.trim())
                binding.editTextEmail.setText(user.email.trim())
                binding.editTextPhone.setText(user.phone?.trim())
            }
        }

        // Checks run in order: the agree box first, then name, contact info, email and phone. The
        // first failing check shows its toast and stops. For example, with the box ticked, name
        // "A" and contact info empty, only "contact info can't be empty" appears and nothing is
        // sent. isNullOrEmpty does not trim, so whitespace-only text passes.
        binding.buttonSave.setOnClickListener {
            if (binding.checkboxAgree.isChecked) {
                if (binding.editTextName.text.isNullOrEmpty()) {
                    Toast.makeText(requireContext(), "name can't be empty", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (binding.editTextContactInfo.text.isNullOrEmpty()) {
                    Toast.makeText(requireContext(), "contact info can't be empty", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (binding.editTextEmail.text.isNullOrEmpty()) {
                    Toast.makeText(requireContext(), "email can't be empty", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (binding.editTextPhone.text.isNullOrEmpty()) {
                    Toast.makeText(requireContext(), "phone can't be empty", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // The id comes from the activity-shared view model and may be null if it was never
                // set.
                // The request the API takes (contact info, phone sharing) is sent by the Java twin.
                TeamAssignmentClickListener(this, 2).onClick(it)
            } else {
                Toast.makeText(requireContext(), "you must agree", Toast.LENGTH_SHORT).show()
            }
        }

        // Only Success is acted on; any other state leaves the dialog open.
        viewModel.submitState.observe(viewLifecycleOwner) { state ->
            if (state is Resource.Success) {
                // Joined: the start screen reloads the team on this flag.
                assignmentViewModel.teamSubmitted.value = true
                dismiss()
                Toast.makeText(requireContext(), "assignment submitted successfully", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it is called in onCreate
        // rather than once the view exists.
        setStyle(STYLE_NORMAL, com.ralronia.aegis.R.style.Theme_AppCompat_DialogWhenLarge)
    }

    companion object {
        const val requestCode = 0
    }

}
