/*
 * Loads the signed-in user and a list of courses of a given type, fills in each course's progress
 * from its next unit, and publishes the results as LiveData. The fragment calls getUser first and
 * getAllCourses only after userState turns Success. A separate notifications flow follows the
 * locally stored users.
 */
package app.ui.course

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.Notification
import learn.programming.courses.data.responses.UserResponse
import learn.programming.courses.data.responses.allcourses2.AllCourses
import ui.base.BaseViewModel

class CourseViewModel(override val repository: UserRepository) : BaseViewModel(repository) {

    val userState = MutableLiveData<Resource<UserResponse>>()

    val allCoursesState = MutableLiveData<Resource<AllCourses>>()

    // Notifications for the first local user's topics; empty when the user has no topics
    val notifications: Flow<List<Notification>> = repository.localUsers.flatMapLatest { users ->
        val user = users.firstOrNull()
        // map { it } yields a copy of the topic list, or null when there is no user or no topics.
        val topics = user?.notificationTopic?.map { it }?.toList()

        // flatMapLatest drops the previous notification request whenever the user list changes;
        // downstream, nulls are skipped and take(1) ends the flow after the first list.
        topics?.let { repository.getNotifications(it, user?._id) } ?: emptyFlow()
    }.filterNotNull().take(1)

    private val localUsers = repository.localUsers.asLiveData()

    /**
     * Uses value, not postValue, since viewModelScope runs on the main thread; observers see
     * Loading before the result.
     */
    fun getUser() = viewModelScope.launch {
        userState.value = Resource.Loading
        userState.value = repository.getUser()
    }

    fun getAllCourses(typeQuery: String) {
        viewModelScope.launch {
            allCoursesState.postValue(Resource.Loading)
            val courses = repository.getAllCourses(typeQuery)
            getCourseProgress(courses)
        }
    }

    private suspend fun getCourseProgress(courses: Resource<AllCourses>) {
        viewModelScope.launch {
            when (courses) {
                is Resource.Success -> {
                    val coursesList = courses.value.data.courseList
                    // coroutineScope waits for every async request before publishing, and a thrown
                    // exception in one cancels the rest.
                    coroutineScope {
                        // Requests the next unit of every course in parallel
                        val result = coursesList.map { courses -> async { repository.getNextUnit(courses._id) } }.awaitAll()
                        // Failed requests become null at the same index, so course i gets result
                        // i; with three courses and a failed second request, progress is p0, null,
                        // p2.
                        val filterResult = result.map { if (it is Resource.Success) it.value else null }
                        courses.value.data.courseList.forEachIndexed { valueIndex, course ->
                            course.progress = filterResult[valueIndex]?.data?.courseProgress
                        }
                        // Publishes the same AllCourses object whose courses were just updated in
                        // place.
                        allCoursesState.postValue(Resource.Success(courses.value))
                    }
                }

                is Resource.Failure -> allCoursesState.postValue(courses)
                Resource.Loading -> {}
            }
        }
    }
}
