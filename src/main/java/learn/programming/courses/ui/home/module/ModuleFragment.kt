/*
 * Lists the modules of the milestone held in the shared HomeViewModel and opens
 * PhitronPlayerActivity for a tapped module. Module lists arrive through the homeViewModel.modules
 * observer, which fills the adapter and the modules field that the click handler searches. The
 * unitCompleteResponse field has two writers: the shared unitCompleteResponse observer, and the
 * course-history results that onResume requests through ModuleViewModel. Whichever arrives last is
 * the set of completed unit ids that the player receives. createRepository and createBinding block
 * or throw, rather than return partial results, when the token or a required view is absent.
 */
package learn.programming.courses.ui.home.module

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.course.adapters.ModuleListAdapter
import app.home2.HomeViewModel
import app.util2.handleApiError
import app.ui.binding.ToolbarListBinding

import listeners.MilestoneClickListener

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import learn.programming.courses.App
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.course.Module
import learn.programming.courses.data.responses.course.completed.UnitCompleteResponse
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity

import module.coroutines.ModuleViewModel

import ui.base.BaseFragment

class ModuleFragment : BaseFragment<ModuleViewModel, ToolbarListBinding, UserRepository>() {

    private lateinit var moduleAdapter: ModuleListAdapter
    private val homeViewModel: HomeViewModel by activityViewModels()
    private var modules: List<Module>? = null
    private var unitCompleteResponse: UnitCompleteResponse? = null

    private val completedSet = unitCompleteResponse?.data?.map { it.unitId }

    /**
     * Refreshes the course history each time the fragment resumes, so progress made in the player
     * shows up on return. A null or empty stored course skips the request, and the last known
     * completion state stays in place.
     */
    override fun onResume() {
        super.onResume()
        val course = runBlocking {
            userPreferences.userCourse.first()
        }
        if (course != null && course != "") {
            val moduleViewModel = viewModel
            moduleViewModel.viewModelScope.launch {
                moduleViewModel.getAllCourseHistory(course)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // isNavBarHide suspends, so it is launched in lifecycleScope and does not block view
        // setup.
        lifecycleScope.launch {
            userPreferences.isNavBarHide(false)
        }

        val allCompleted = homeViewModel.unitCompleted.value == true

        val isPreviousMilestoneCompleted =
            requireArguments().getBoolean("isPreviousMilestoneCompleted")

        val lastUnitId = requireArguments().getString("lastUnitId")

        // Completion data already held by the activity-scoped view model fills the field before
        // this fragment's own history request returns.
        homeViewModel.unitCompleteResponse.observe(viewLifecycleOwner) {
            unitCompleteResponse = it
        }
        moduleAdapter = ModuleListAdapter { module ->
            homeViewModel.units.value = module.unit
            // The list position decides whether the previous module counts as done. For example,
            // tapping the module at index 2 uses modules[1].isCompleted, and the module at index 0
            // always counts as unlocked.
            val currentModuleIndex = modules?.indexOf(module) ?: 0
            val isPreviousModuleCompleted =
                if (currentModuleIndex == 0) true else {
                    modules!![currentModuleIndex - 1].isCompleted
                }
            val intent = Intent(requireContext(), PhitronPlayerActivity::class.java)
            intent.putParcelableArrayListExtra("extra_units", module.unit as ArrayList<out Parcelable>)
            // An empty module shows a toast and returns before startActivity, so the player never
            // opens with no units.
            if (module.unit.isEmpty()) {
                Toast.makeText(requireContext(), R.string.empty_unit, Toast.LENGTH_SHORT).show()
                return@ModuleListAdapter
            }
            intent.putExtra("release_date", module.releasedDate)
            intent.putExtra("module_id", module._id)
            intent.putExtra("course_id", module.courseId)
            intent.putExtra("early-enable", module.isEarlyReleaseEnable)
            intent.putExtra("lastUnitId", lastUnitId)
            intent.putExtra("isPreviousModuleCompleted", isPreviousModuleCompleted)
            intent.putExtra("isPreviousMilestoneCompleted", isPreviousMilestoneCompleted)

            // Holds only the completed unit ids. The extra is null when no completion response is
            // held, for example after a failed history request.
            val array = unitCompleteResponse?.data?.map { it.unitId }?.toTypedArray()
            intent.putExtra("completed_units", array)
            // Reads the shared flag at click time rather than when the view was created, so later
            // changes reach the player.
            intent.putExtra("all_open", homeViewModel.unitCompleted.value == true)
            startActivity(intent)
        }
        binding.toolbar.setOnClickListener(
            MilestoneClickListener(
                this
            )
        )

        binding.recycler.adapter = moduleAdapter

        // The modules of the milestone opened on the home screen.
        homeViewModel.modules.observe(viewLifecycleOwner) { milestoneModules ->
            hideProgressBar()
            // Each new list replaces the one that the click handler uses for its index lookups.
            modules = milestoneModules
            moduleAdapter.submitList(modules!!)
        }

        // Maps each Resource state to the progress panel and to the completion field.
        viewModel.allCourseHistoryLiveData.observe(viewLifecycleOwner) { event ->
            when (event) {
                is Resource.Loading -> {
                    handleLoading()
                }

                is Resource.Success -> {
                    handleSuccess(event.value)
                }

                is Resource.Failure -> {
                    handleFailure(event)
                }
            }
        }
    }

    private fun showProgressBar() {
        binding.panel.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        binding.panel.visibility = View.GONE
    }

    private fun handleLoading() {
        showProgressBar()
    }

    /**
     * Clears the field before checking, so a success with null or empty data leaves no completion
     * data rather than the older response.
     */
    private fun handleSuccess(lectureCount: UnitCompleteResponse) {
        unitCompleteResponse = null
        if (!lectureCount.data.isNullOrEmpty()) {
            unitCompleteResponse = lectureCount
        }
        hideProgressBar()
    }

    /**
     * A failed request also discards earlier completion data, and the player then gets a null
     * completed_units extra.
     */
    private fun handleFailure(response: Resource.Failure) {
        unitCompleteResponse = null
        hideProgressBar()
    }

    override fun getViewModelClass(): Class<ModuleViewModel> = ModuleViewModel::class.java
    /**
     * Reads the auth token synchronously with runBlocking, because the API client needs it before
     * the repository can be built. The repository pairs that API with the user DAO from the App
     * database.
     */
    override fun createRepository(): UserRepository {
        val token = runBlocking {
            userPreferences.authToken.first() // Fetch user token
        }
        val api = remoteDataSource.buildApi(
            UserApi::class.java,
            token
        )
        val dao = (requireActivity().applicationContext as App).database.userDao()
        return UserRepository(api, dao)
    }

    /**
     * Inflates fragment_module and looks up four required children in a fixed order. missingId is
     * moved forward before each lookup, so if the recycler view is absent the exception names
     * recyclerViewModules. The root must be a ConstraintLayout for the cast to succeed.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ToolbarListBinding {
        val view = inflater.inflate(R.layout.fragment_module, container, false)
        // Id of the first required view that is missing, reported in the exception below
        var missingId = R.id.progressBarLoadingCourse
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBarLoadingCourse)
        if (progressBar != null) {
            missingId = R.id.progressBarParent
            val progressBarParent = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.progressBarParent)
            if (progressBarParent != null) {
                missingId = R.id.recyclerViewModules
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerViewModules)
                if (recyclerView != null) {
                    missingId = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                    if (toolbar != null) {
                        return ToolbarListBinding(
                            view as ConstraintLayout,
                            progressBar,
                            progressBarParent,
                            recyclerView,
                            toolbar
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
