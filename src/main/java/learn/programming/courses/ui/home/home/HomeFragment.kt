package learn.programming.courses.ui.home.home

import app.course.adapters.MilestoneListAdapter
import ah.q_2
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
import home.HomeViewModel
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
import milestone.MilestoneViewModel

class HomeFragment : BaseFragment<UserRepository, RefreshFeedBinding, HomeViewModel>() {
    lateinit var milestoneAdapter: MilestoneListAdapter
    lateinit var milestones: List<Milestone>
    var userCourseNames: List<String>? = null
    var thumbnailUrl = ""
    var accessToken: String? = null

    private val milestoneViewModel: MilestoneViewModel by activityViewModels()


    lateinit var historyDao: UnitCompletedDao

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            userPreferences.isNavBarHide(false)
            // Runs asynchronously, so thumbnailUrl stays "" until the preference is read. A null
            // preference also becomes "".
            thumbnailUrl = userPreferences.courseThumbnail.first() ?: ""
        }
        getCourseIdAndLoadCourse()
        viewModel.fetchUser()

        binding.secondRefreshLayout.setOnRefreshListener {
            getCourseIdAndLoadCourse()
            // The spinner is cleared right after the fetch is requested, not when the course data
            // arrives.
            binding.secondRefreshLayout.isRefreshing = false
        }

        binding.menuButton.setOnClickListener {
            findNavController().navigate(R.id.action_homeFragment_to_myClassesFragment)
        }

        viewModel.fetchTotalGem()

        milestoneAdapter = MilestoneListAdapter {
            milestoneViewModel.modules.j(it.module)
            lifecycleScope.launch {
                // Both the module list and its first module's unit list are checked for emptiness
                // before q_2.g0 is applied to them. With either empty, no last unit id is stored.
                if (it.module.isNotEmpty() && q_2.g0(it.module).unit.isNotEmpty())
                    userPreferences.setLastUnitId(q_2.g0(q_2.g0(it.module).unit)._id)
            }

            val params = bundleOf(
                "title" to it.title
            )
            var previousMilestone = true
            val index = milestones.indexOf(it)
            // The first milestone has no predecessor, so it is always passed as unlocked. Every
            // later one takes its lock state from the completion flag of the milestone just before
            // it in the list.
            if (index != 0) previousMilestone = milestones[index - 1].isCompleted!!
            params.putBoolean("isPreviousMilestoneCompleted", previousMilestone)
            findNavController().navigate(
                R.id.action_homeFragment_to_moduleFragment,
                params
            )
        }

        binding.recycler.adapter = milestoneAdapter

        historyDao = (requireActivity().applicationContext as App).getDatabase().historyDao()

        binding.backButton.setOnClickListener {
            requireActivity().finish()
        }

        // Setting a click listener replaces the one set earlier on the same button.
        binding.menuButton.setOnClickListener {
            findNavController().navigate(R.id.action_homeFragment_to_myClassesFragment)
        }

        viewModel.totalGemLiveData.observe(viewLifecycleOwner, Observer { response ->
            if (response?.isSuccessful == true) {
                // Throws if a successful response has no body or no data.
                val totalGems = response.body()?.data!!

                binding.totalGem.text = totalGems.total.toString()
            } else {
                Log.e("HomeFragment", response?.errorBody()?.string()!!.toString())
                showToast(response.errorBody()!!.string().toString())
            }
        })

        viewModel.unitCompleteLiveData.observe(viewLifecycleOwner, Observer { response ->
            if (response?.isSuccessful == true) {
            } else {
                Log.e("HomeFragment", response?.errorBody()?.string()!!.toString())
            }
        })

        viewModel.userLiveData.observe(viewLifecycleOwner, Observer { response ->
            if (response?.isSuccessful == true) {
                Log.e("response", response.body().toString())
                val data = response.body()?.data!!
            } else {
                Log.e("HomeFragment", response?.errorBody()?.string()!!.toString())
            }
        })

        milestoneViewModel.unitCompleteResponse.observe(viewLifecycleOwner, Observer { response ->
            if (response?.isSuccessful == true) {
                Log.e("response", response.body().toString())
                val result = response.body()!!
            } else {
                Log.e("HomeFragment", response?.errorBody()?.string()!!.toString())
            }
        })

        viewModel.courseLiveData.observe(viewLifecycleOwner, Observer { response ->
            val course = response.course
            val milestones = response.progress
            // The field is kept so the click handler can look up the previous milestone by index.
            // It is replaced on every emission, before the adapter gets the same list.
            this.milestones = milestones
            val thumbnail  = course.thumbnail
            val popularLogo = binding.imageViewPopularCourse
            context?.let { popularLogo.loadUrl(thumbnail, it) }
            // Any plan other than "free" leaves for the transaction screen. The adapter below
            // still receives the milestones either way.
            if (course.coursePlan != "free") {
                findNavController()
                    .navigate(R.id.action_homeFragment_to_transactionFragment)
            } else {
                binding.textViewPopularCourseName.text = course.title
                binding.textViewYourInstructorName.text = course.authorName
                // A milestone is flagged when it is completed itself and, after the first, its
                // predecessor is completed too. For example, completion [true, true, false, true]
                // gives flags [true, true, false, false].
                milestones.forEachIndexed { index, milestone ->
                    if (index == 0 && milestone.isCompleted!!) {
                        milestone.isPreviousMilestoneCompleted = true
                    } else if (index > INITIAL_INDEX && milestone.isCompleted!! && milestones[index-1].isCompleted!!){
                        milestone.isPreviousMilestoneCompleted = true
                    } else {
                        milestone.isPreviousMilestoneCompleted = false
                    }
                }
            }
            milestoneAdapter.setData(milestones)
        })

        viewModel.allCoursesLiveData.observe(viewLifecycleOwner, Observer { response ->
            CoroutineScope(Dispatchers.IO).launch {
                if (response.data.isNotEmpty()) {
                    val courseNames = response.data.map { it.title }
                    val thumbnails = response.data.map { it.thumbnail }
                    val courses = response.data.map { it._id }

                    // Names, ids and thumbnails are saved as three parallel lists in the same
                    // order as response.data.
                    userPreferences.setCourseNames(courseNames)
                    userPreferences.setCourseIds(courses)
                    userPreferences.setCourseThumbnails(thumbnails)
                }
            }
        })
    }

    override fun createBinding(layoutInflater: LayoutInflater, container: ViewGroup?): RefreshFeedBinding {
        val view = layoutInflater.inflate(R.layout.fragment_home, container, false)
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
        // The inflated root is itself the SwipeRefreshLayout. The cast throws if the layout's root
        // is any other view type.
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

        // Arguments are positional, so their order must match the RefreshFeedBinding constructor.
        // The refresh layout appears twice, as the root and as secondRefreshLayout.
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
        // The token is read while blocking the calling thread, because the API below is built with
        // it before the repository can exist.
        accessToken = runBlocking { getTokenFragmentCoroutine() }



        val api = remoteDataSource.buildApi(
            UserApi::class.java,
            accessToken
        )
        val userDao = (requireActivity().applicationContext as App).getDatabase().userDao()
        val historyDao = (requireActivity().applicationContext as App).getDatabase().historyDao()

        return UserRepository(api, userDao, historyDao)
    }

    fun getCourseIdAndLoadCourse() {
        // The course id is read synchronously. A null or empty id sends the user to pick a class
        // instead of loading history.
        val courseId = runBlocking { userPreferences.userCourse.first() }
        if (courseId != "" && courseId != null) viewModel.fetchCourseHistory(courseId)
        else findNavController().navigate(R.id.action_homeFragment_to_myClassesFragment)
    }

    override fun getViewModel() = HomeViewModel::class.java

    companion object{
        /**
         * Index 0 is the first milestone. Only indexes above it have a predecessor to check.
         */
        const val INITIAL_INDEX = 0
    }
}
