/*
 * Serves as the home screen's pull-to-refresh listener and as one observer type for several
 * streams, with kind choosing which stream's values it handles. Kind 1 shows the gem total, and
 * kind 3 stores the user under an id read from the access token. Kind 2 caches the unit history in
 * historyDao and posts it to sharedViewModel. Kind 4 turns that history into completedList and
 * fetches the saved course. Kind 5 marks each unit locked or completed and fills the milestone
 * adapter. Any other kind handles the course list: an empty list opens EmptyActivity, and
 * otherwise a dialog asks the user to pick a course.
 */
package app.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import coil.load
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.responses.UserResponse
import learn.programming.courses.data.responses.allcourses2.AllCourses
import learn.programming.courses.data.responses.course.CourseResponse
import learn.programming.courses.data.responses.course.completed.UnitCompleteResponse
import learn.programming.courses.data.responses.totalgem.TotalGemResponse
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.empty.EmptyActivity
import learn.programming.courses.ui.home.home.HomeFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.util2.decodeTokenPayload
import app.util2.handleFailure

/**
 * Every call to onChanged casts value to the type its kind expects, so registering a kind on a
 * stream of another type fails with a ClassCastException.
 */
class HomeFragmentCallback(
    val fragment: HomeFragment,
    val kind: Int,
) : SwipeRefreshLayout.OnRefreshListener, Observer<Any> {
    /**
     * Pull-to-refresh ignores kind and always reruns the fragment's course id lookup and course
     * load.
     */
    override fun onRefresh() {
        fragment.getCourseIdAndLoadCourse()
    }

    override fun onChanged(value: Any) {
        when (kind) {
            1 -> {
                val resource = value as Resource<*>
                if (resource is Resource.Success<*>) {
                    fragment.binding.subtitleView.text =
                        (resource.value as TotalGemResponse).data.totalGem.toString()
                } else if (resource is Resource.Failure) {
                    // The lambda handed to handleFailure runs RefreshHomeAction for this fragment.
                    fragment.handleFailure(resource) { RefreshHomeAction(fragment).invoke() }
                }
            }
            2 -> {
                val resource = value as Resource<*>
                if (resource is Resource.Loading) {
                    // contentPanel is visible only while the request is loading; success and
                    // failure both hide it again.
                    fragment.binding.contentPanel.visibility = View.VISIBLE
                } else if (resource is Resource.Success<*>) {
                    fragment.binding.contentPanel.visibility = View.GONE
                    val response = resource.value as UnitCompleteResponse
                    fragment.sharedViewModel.unitCompleteResponse.postValue(response)
                    // deleteAll runs before insertAll in the same coroutine, so the old rows are
                    // cleared before the new ones are written; the job is cancelled if the view is
                    // destroyed first.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.historyDao.deleteAll()
                        fragment.historyDao.insertAll(response.data)
                    }
                    // The course is fetched by kind 4, once the posted history has updated
                    // completedList.
                } else if (resource is Resource.Failure) {
                    fragment.binding.contentPanel.visibility = View.GONE
                    fragment.handleFailure(resource, null)
                }
            }
            3 -> {
                val resource = value as Resource<*>
                if (resource is Resource.Success<*>) {
                    val token = fragment.accessToken
                    // The "_id" field of the decoded token becomes the user's id
                    val userId: String? = if (token != null) {
                        // Each failing step, such as a null token, an undecodable payload, a
                        // missing or non-string _id, or malformed JSON, gives null instead of
                        // throwing.
                        val payload = token.decodeTokenPayload()
                        if (payload != null) {
                            try {
                                Gson().fromJson(payload, JsonObject::class.java).get("_id").asString
                            } catch (e: Exception) {
                                null
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    val user = (resource.value as UserResponse).data
                    // The record from the server has its _id replaced by the token value, even
                    // when that value is null.
                    user._id = userId
                    val viewModel = fragment.viewModel
                    // The insert runs in the view model's scope, so it is not cancelled when the
                    // fragment's view goes away.
                    viewModel.viewModelScope.launch {
                        InsertUserCoroutine(viewModel, user).insert()
                    }
                } else if (resource is Resource.Failure && !resource.isNetworkError) {
                    fragment.handleFailure(resource)
                }
            }
            4 -> {
                val response = value as UnitCompleteResponse
                // Only the unit ids are kept, and kind 5 checks each unit against this list.
                fragment.completedList = response.data.map { it.unitId }
                fragment.lifecycleScope.launch {
                    // The saved course id is read once, and a null or empty id skips the fetch.
                    val course = fragment.userPreferences.userCourse.first()
                    if (course != null && course != "") {
                        fragment.viewModel.fetchCourse(course)
                    }
                }
            }
            5 -> {
                val resource = value as Resource<*>
                if (resource is Resource.Loading) {
                    fragment.binding.contentPanel.visibility = View.VISIBLE
                } else if (resource is Resource.Success<*>) {
                    fragment.binding.contentPanel.visibility = View.GONE
                    val courseResponse = resource.value as CourseResponse
                    // An empty course id skips every view update below, though contentPanel has
                    // already been hidden.
                    if (courseResponse.data._id != "") {
                        fragment.lifecycleScope.launch {
                            UpdateCourseViewCoroutine(fragment, courseResponse).run()
                        }
                        if (fragment.thumbnailUrl != "") {
                            fragment.binding.avatar.visibility = View.VISIBLE
                            val imageView: ShapeableImageView = fragment.binding.avatar
                            // The thumbnail path is appended to a fixed media host, and the
                            // placeholder drawable shows while Coil loads the image.
                            imageView.load("https://media-cdn.example/" + fragment.thumbnailUrl) {
                                placeholder(R.drawable.phitron_player_thumbnail)
                            }
                        } else {
                            fragment.binding.avatar.visibility = View.GONE
                        }
                        val data = courseResponse.data
                        fragment.milestoneList = data.milestone
                        fragment.binding.nameView.text = data.title
                        fragment.binding.nameView.visibility =
                            if (data.title != "") View.VISIBLE else View.GONE
                        // The !! throws if the refresh layout holds no textViewYourInstructorName
                        // view.
                        fragment.binding.refreshLayout.findViewById<TextView>(R.id.textViewYourInstructorName)!!.text = data.authorName
                        // Any plan other than "free" leaves home for the transaction screen; a
                        // result that arrives once home is no longer current (the pay-wall already
                        // shows) does not navigate again. The milestones below are still listed.
                        if (data.coursePlan != "free" && fragment.findNavController().currentDestination?.id == R.id.homeFragment) {
                            fragment.findNavController().navigate(R.id.action_homeFragment_to_transactionFragment)
                        }
                        // Both flags start from whether the course is closed. Take a closed course
                        // whose module holds units u1 and u2, with only u1 in completedList: u1
                        // ends unlocked and completed, u2 locked, and the module and milestone
                        // unlocked but not completed. In an open course every unit is set unlocked
                        // and completed, while modules and milestones keep the starting values:
                        // unlocked and not completed.
                        val isLocked = !data.isOpenCourse
                        val isCompleted = !data.isOpenCourse
                        // Units of an open course are all unlocked; otherwise only units in the completed list are
                        val milestones = courseResponse.data.milestone.map { milestone ->
                            var milestoneLocked = isLocked
                            var milestoneCompleted = isCompleted
                            // In a closed course a milestone stays locked only if none of its
                            // units appear in completedList. Units, modules and milestones are
                            // changed in place.
                            milestone.module.forEach { module ->
                                var moduleLocked = isLocked
                                var moduleCompleted = isCompleted
                                module.unit.forEach { unit ->
                                    if (!isLocked) {
                                        unit.isLocked = false
                                        unit.isCompleted = true
                                    } else if (fragment.completedList.contains(unit._id)) {
                                        unit.isLocked = false
                                        unit.isCompleted = true
                                        milestoneLocked = false
                                        milestoneCompleted = true
                                        moduleLocked = false
                                        moduleCompleted = true
                                    } else {
                                        unit.isLocked = true
                                        unit.isCompleted = false
                                        milestoneCompleted = false
                                        moduleCompleted = false
                                    }
                                }
                                module.isLocked = moduleLocked
                                module.isCompleted = moduleCompleted
                            }
                            milestone.isLocked = milestoneLocked
                            milestone.isCompleted = milestoneCompleted
                            milestone.copy()
                        }
                        // Kept for the milestone click (previous milestone) and the search button.
                        fragment.milestones = milestones
                        // toList() gives submitList a separate list from the one kept in
                        // fragment.milestones.
                        fragment.milestoneAdapter.submitList(milestones.toList())
                        // unitCompleted receives whether the course is open; it does not depend on
                        // completedList.
                        fragment.sharedViewModel.unitCompleted.postValue(data.isOpenCourse)
                    }
                } else if (resource is Resource.Failure) {
                    fragment.binding.contentPanel.visibility = View.GONE
                    fragment.handleFailure(resource, null)
                }
            }
            else -> {
                val resource = value as Resource<*>
                if (resource is Resource.Loading) {
                    fragment.binding.contentPanel.visibility = View.VISIBLE
                } else if (resource is Resource.Success<*>) {
                    val courseList = (resource.value as AllCourses).data.courseList
                    // A null or empty course list leaves home: EmptyActivity starts with
                    // FLAG_ACTIVITY_CLEAR_TOP, and the hosting activity finishes.
                    if (courseList.isNullOrEmpty()) {
                        val intent = Intent(fragment.context, EmptyActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        fragment.startActivity(intent)
                        fragment.activity?.finish()
                    } else {
                        // Dialog entries are the course titles in list order, which
                        // ItemSelectListener gets together with courseList.
                        val items = courseList.map { it.title }.toTypedArray()
                        val builder = AlertDialog.Builder(fragment.requireContext())
                        builder.setTitle("Choose your course")
                        builder.setItems(items, ItemSelectListener(fragment, items, courseList))
                        val dialog = builder.create()
                        // Only a tap outside is blocked; the builder keeps its default cancelable
                        // setting otherwise.
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                    }
                } else if (resource is Resource.Failure) {
                    fragment.handleFailure(resource, null)
                }
            }
        }
    }
}
