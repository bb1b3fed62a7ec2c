/*
 * Shows a learner's course milestones on the home screen and sends taps on to the module and class
 * screens. When the view is created, it reads the stored course id and either loads that course's
 * history or fetches all regular courses. It also asks the view model for the user and the gem
 * total, and sets up a swipe-refresh that repeats the course load. Results come back through
 * LiveData observed with the view's lifecycle, and each source is handed to a HomeFragmentCallback
 * tagged with its own number. The binding is built by hand from the inflated layout, and the
 * repository gets an access token read synchronously before the API is built.
 */
package learn.programming.courses.ui.home.home

import app.course.adapters.MilestoneListAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ui.base.BaseFragment
import com.google.android.material.imageview.ShapeableImageView
import app.ui.binding.RefreshFeedBinding
import app.home.FragmentRepositoryCoroutine
import app.home.HomeClickListener
import app.home.HomeFragmentCallback
import app.home.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.course.Milestone
import learn.programming.courses.data.room.UnitCompletedDao
import learn.programming.courses.phitron.R

class HomeFragment : BaseFragment<HomeViewModel, RefreshFeedBinding, UserRepository>() {
    lateinit var milestoneAdapter: MilestoneListAdapter
    /**
     * Milestones in their displayed order. The click handler looks up the tapped item here to find
     * the one before it, and because the property is lateinit, reading it before it is assigned
     * throws.
     */
    lateinit var milestones: List<Milestone>
    var userCourseNames: List<String>? = null
    var thumbnailUrl = ""
    var accessToken: String? = null
    var completedList: List<String> = emptyList()
    var milestoneList: List<Milestone> = emptyList()

    /**
     * Scoped to the activity, so fragments of the same activity share this instance. The click
     * handler posts the tapped milestone's modules into it.
     */
    val sharedViewModel: app.home2.HomeViewModel by activityViewModels()


    /**
     * Assigned in onViewCreated from the App database.
     */
    lateinit var historyDao: UnitCompletedDao

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on the fragment's lifecycleScope alongside the calls below, so the thumbnail read
        // can finish after the course load has started. A null stored thumbnail becomes an empty
        // string.
        lifecycleScope.launch {
            userPreferences.isNavBarHide(false)
            thumbnailUrl = userPreferences.courseThumbnail.first() ?: ""
        }
        getCourseIdAndLoadCourse()
        viewModel.fetchUser()

        // The spinner is cleared as soon as the reload is requested, not when its data arrives.
        binding.secondRefreshLayout.setOnRefreshListener {
            getCourseIdAndLoadCourse()
            binding.secondRefreshLayout.isRefreshing = false
        }

        binding.menuButton.setOnClickListener {
            findNavController().navigate(R.id.action_homeFragment_to_myClassesFragment)
        }

        viewModel.fetchTotalGem()

        // The lambda receives the tapped milestone and forwards its modules, its first unit id and
        // its title.
        milestoneAdapter = MilestoneListAdapter {
            sharedViewModel.modules.postValue(it.module)
            lifecycleScope.launch {
                // Both the module list and its first module's unit list are checked for emptiness
                // before first() is applied to them. With either empty, no last unit id is stored.
                if (it.module.isNotEmpty() && it.module.first().unit.isNotEmpty())
                    userPreferences.setLastUnitId(it.module.first().unit.first()._id)
            }

            val params = bundleOf(
                "title" to it.title
            )
            // The first milestone has no predecessor, so it counts as unlocked. For any other, the
            // flag is the previous milestone's isCompleted: tapping index 2 passes
            // milestones[1].isCompleted, and a null value there throws.
            var previousMilestone = true
            val index = milestones.indexOf(it)
            if (index != 0) previousMilestone = milestones[index - 1].isCompleted!!
            params.putBoolean("isPreviousMilestoneCompleted", previousMilestone)
            findNavController().navigate(
                R.id.action_homeFragment_to_moduleFragment,
                params
            )
        }

        binding.recycler.adapter = milestoneAdapter

        // Reads the same App database that createRepository uses for its DAOs.
        historyDao = (requireActivity().applicationContext as App).getDatabase().historyDao()

        // backButton is the notification bell and menuButton the search button of fragment_home.
        binding.backButton.setOnClickListener(HomeClickListener(this, 1))

        // Setting a click listener replaces the one set earlier on the same button. The default
        // variant does nothing while the course tree is not loaded yet.
        binding.menuButton.setOnClickListener(HomeClickListener(this, 2))

        // Each observer is tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        // A recreated view receives the latest value again. Every source gets its own
        // HomeFragmentCallback, tagged with a different number.
        viewModel.totalGemLiveData.observe(viewLifecycleOwner, HomeFragmentCallback(this, 1))

        viewModel.unitCompleteLiveData.observe(viewLifecycleOwner, HomeFragmentCallback(this, 2))

        viewModel.userLiveData.observe(viewLifecycleOwner, HomeFragmentCallback(this, 3))

        sharedViewModel.unitCompleteResponse.observe(viewLifecycleOwner, HomeFragmentCallback(this, 4))

        viewModel.courseLiveData.observe(viewLifecycleOwner, HomeFragmentCallback(this, 5))

        // Fed by fetchAllCourses, which getCourseIdAndLoadCourse calls when no course id is
        // stored.
        viewModel.allCoursesLiveData.observe(viewLifecycleOwner, HomeFragmentCallback(this, 0))
    }

    /**
     * attachToRoot is false, so the returned view is the layout's own root and not the container.
     */
    override fun createBinding(layoutInflater: LayoutInflater, container: ViewGroup?): RefreshFeedBinding {
        val view = layoutInflater.inflate(R.layout.fragment_home, container, false)
        // Every lookup fails fast through missingView, so a layout lacking any of these ids throws
        // here instead of leaving a null in the binding.
        val imageViewCalender = view.findViewById<AppCompatImageView>(R.id.ImageViewCalender)
            ?: throw missingView(view, R.id.ImageViewCalender)
        val imageViewPeople = view.findViewById<AppCompatImageView>(R.id.ImageViewPeople)
            ?: throw missingView(view, R.id.ImageViewPeople)
        val imageViewStar = view.findViewById<AppCompatImageView>(R.id.ImageViewStar)
            ?: throw missingView(view, R.id.ImageViewStar)
        val appBar = view.findViewById<RelativeLayout>(R.id.appBar)
            ?: throw missingView(view, R.id.appBar)
        val buttonPlay = view.findViewById<LinearLayout>(R.id.buttonPlay)
            ?: throw missingView(view, R.id.buttonPlay)
        val imageViewBack = view.findViewById<ImageView>(R.id.imageViewBack)
            ?: throw missingView(view, R.id.imageViewBack)
        val imageViewNotification = view.findViewById<ImageButton>(R.id.imageViewNotification)
            ?: throw missingView(view, R.id.imageViewNotification)
        val imageViewPopularCourse = view.findViewById<ShapeableImageView>(R.id.imageViewPopularCourse)
            ?: throw missingView(view, R.id.imageViewPopularCourse)
        val linearLayout = view.findViewById<LinearLayout>(R.id.linearLayout)
            ?: throw missingView(view, R.id.linearLayout)
        val progressBarLoadingCourse = view.findViewById<ProgressBar>(R.id.progressBarLoadingCourse)
            ?: throw missingView(view, R.id.progressBarLoadingCourse)
        val progressBarParent = view.findViewById<RelativeLayout>(R.id.progressBarParent)
            ?: throw missingView(view, R.id.progressBarParent)
        val recyclerViewMileStones = view.findViewById<RecyclerView>(R.id.recyclerViewMileStones)
            ?: throw missingView(view, R.id.recyclerViewMileStones)
        val searchButton = view.findViewById<ImageButton>(R.id.searchButton)
            ?: throw missingView(view, R.id.searchButton)
        // The layout's root must itself be a SwipeRefreshLayout, otherwise this cast throws
        // ClassCastException. The same object fills both the root slot and the secondRefreshLayout
        // slot of the binding.
        val secondRefreshLayout = view as SwipeRefreshLayout
        val textView = view.findViewById<TextView>(R.id.textView)
            ?: throw missingView(view, R.id.textView)
        val textView2 = view.findViewById<TextView>(R.id.textView2)
            ?: throw missingView(view, R.id.textView2)
        val textView3 = view.findViewById<TextView>(R.id.textView3)
            ?: throw missingView(view, R.id.textView3)
        val textView4 = view.findViewById<TextView>(R.id.textView4)
            ?: throw missingView(view, R.id.textView4)
        val textView7 = view.findViewById<TextView>(R.id.textView7)
            ?: throw missingView(view, R.id.textView7)
        val textView8 = view.findViewById<TextView>(R.id.textView8)
            ?: throw missingView(view, R.id.textView8)
        val textViewContent = view.findViewById<TextView>(R.id.textViewContent)
            ?: throw missingView(view, R.id.textViewContent)
        val textViewPopularCourseName = view.findViewById<TextView>(R.id.textViewPopularCourseName)
            ?: throw missingView(view, R.id.textViewPopularCourseName)
        val textViewYourInstructorName = view.findViewById<TextView>(R.id.textViewYourInstructorName)
            ?: throw missingView(view, R.id.textViewYourInstructorName)
        val totalGem = view.findViewById<TextView>(R.id.totalGem)
            ?: throw missingView(view, R.id.totalGem)

        // The arguments are positional, so their order must match the parameter order of the
        // RefreshFeedBinding constructor.
        return RefreshFeedBinding(
            secondRefreshLayout,
            imageViewCalender,
            imageViewPeople,
            imageViewStar,
            appBar,
            buttonPlay,
            imageViewBack,
            imageViewNotification,
            imageViewPopularCourse,
            linearLayout,
            progressBarLoadingCourse,
            progressBarParent,
            recyclerViewMileStones,
            searchButton,
            secondRefreshLayout,
            textView,
            textView2,
            textView3,
            textView4,
            textView7,
            textView8,
            textViewContent,
            textViewPopularCourseName,
            textViewYourInstructorName,
            totalGem
        )
    }

    // Error raised when a view required by the binding is absent from the inflated layout
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    override fun createRepository(): UserRepository {
        // runBlocking holds the calling thread until the token coroutine returns. The result is
        // also kept in accessToken, and a null token is passed to buildApi unchanged.
        accessToken = runBlocking { FragmentRepositoryCoroutine(this@HomeFragment)() }



        val api = remoteDataSource.buildApi(
            UserApi::class.java,
            accessToken
        )
        // Both DAOs come from the same App database. The local historyDao shadows the field of the
        // same name and does not assign it.
        val userDao = (requireActivity().applicationContext as App).getDatabase().userDao()
        val historyDao = (requireActivity().applicationContext as App).getDatabase().historyDao()

        return UserRepository(api, userDao, historyDao)
    }

    /**
     * Called on view creation and on each pull-to-refresh. Since it blocks on the preference read,
     * the calling thread waits until the first stored value is emitted.
     */
    fun getCourseIdAndLoadCourse() {
        // The course id is read synchronously. A null or empty id fetches the user's regular
        // courses instead of loading history: several are offered in a dialog, none leaves for
        // the no-course screen.
        val courseId = runBlocking { userPreferences.userCourse.first() }
        if (courseId != "" && courseId != null) viewModel.fetchCourseHistory(courseId)
        else viewModel.fetchAllCourses("regular")
    }

    /**
     * Returns the class that matches the HomeViewModel type argument given to BaseFragment.
     */
    override fun getViewModelClass() = HomeViewModel::class.java

    companion object{
        const val INITIAL_INDEX = 0
    }
}
