/*
 * Shows a list of courses of one type and, when a course is tapped, remembers it and opens the
 * home screen. onViewCreated wires the list adapter, then asks the view model for the user; only a
 * successful user result triggers the course request for initialArg, and a successful course
 * result fills the adapter. createRepository reads the stored auth token synchronously to build a
 * UserApi and pairs it with the app database's user DAO. createBinding inflates the layout and
 * checks each required child view by hand.
 */
package app.ui.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.course.adapters.CourseListAdapter
import app.ui.binding.ProgressListBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import learn.programming.courses.App
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.BaseRepository
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.phitron.R
import ui.base.BaseFragment

// Navigation creates the fragment without arguments, so the course type has a default: the
// regular courses (destination regularCourseFragment).
class CourseFragment(private val initialArg: String = "regular") : BaseFragment<CourseViewModel,ProgressListBinding,BaseRepository>() {
    private lateinit var courseAdapter : CourseListAdapter
    /**
     * Written in createRepository with the token the repository was built with.
     */
    private var authToken: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        courseAdapter = CourseListAdapter { courses ->
            if (courses._id.isNotEmpty()) {
                // The id and thumbnail are saved one after the other, and only then does
                // navigation run, in a coroutine tied to the fragment's lifecycle.
                lifecycleScope.launch {
                    userPreferences.saveUserCourse(courses._id)
                    userPreferences.saveCourseThumbnail(courses.thumbnail)
                    findNavController()
                        .navigate(R.id.action_regularCourseFragment_to_homeFragment)
                }
            } else {
                // Reached when a tapped course has an empty id; nothing is saved and the screen
                // stays put.
                Toast.makeText(requireContext(), "Something went wrong.Please try again", Toast.LENGTH_LONG)
                    .show()
            }
        }
        
        binding.recycler.adapter = courseAdapter

        viewModel.getUser()
        // Loading and Failure results are ignored, so courses are fetched only after a successful
        // user load; a recreated view receives the last stored Success again and repeats the
        // course request.
        viewModel.userState.observe(viewLifecycleOwner) { user ->
            if (user is Resource.Success) {
                viewModel.getAllCourses(initialArg)
            }
        }
        // Only a Success replaces the list; Loading and Failure leave whatever the adapter already
        // shows.
        viewModel.allCoursesState.observe(viewLifecycleOwner) { courses ->
            if (courses is Resource.Success) {
                courseAdapter.submitList(courses.value.data.courseList)
            }
        }
    }

    // Inflates fragment_course and binds its required child views
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ProgressListBinding {
        val view = inflater.inflate(R.layout.fragment_course, container, false)
        // missingId always holds the id of the view being checked, so the error names the first
        // absent one, e.g. the progress bar's id when the text view exists but the progress bar
        // does not.
        var missingId = R.id.noCourseText
        val noCourseText = ViewBindings.findChildViewById<TextView>(view, R.id.noCourseText)
        if (noCourseText != null) {
            missingId = R.id.progressBarLoadingCourse
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBarLoadingCourse)
            if (progressBar != null) {
                missingId = R.id.recyclerViewCourses
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerViewCourses)
                if (recyclerView != null) {
                    // The layout's root must be a ConstraintLayout, or this cast throws.
                    return ProgressListBinding(view as ConstraintLayout, noCourseText, progressBar, recyclerView)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun createRepository(): BaseRepository {
        // Blocks until the stored auth token has been read
        val token = runBlocking { userPreferences.authToken.first() }
        authToken = token
        val api = remoteDataSource.buildApi(UserApi::class.java,token)
        // The DAO comes from the application-wide database, so the fragment must be attached to a
        // context here.
        val userDao = (requireContext().applicationContext as App).database.userDao()
        return UserRepository(api,userDao)
    }

    override fun getViewModelClass(): Class<CourseViewModel> = CourseViewModel::class.java
}
