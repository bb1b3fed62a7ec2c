package app.ui.course

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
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

class CourseViewModel (
    private val repository: UserRepository
    ): BaseViewModel(repository) {

    val userState =  MutableLiveData<Resource<UserResponse>>()

    val allCoursesState =  MutableLiveData<Resource<AllCourses>>()

    // Notifications for the first local user's topics; empty when the user has no topics
    val notifications: Flow<List<Notification>> = repository.localUsers.flatMapLatest { users ->
        val user = users.firstOrNull()
        val topics = user?.notificationTopic?.map { it }?.toList()

        // A missing user or topic list yields an empty flow. flatMapLatest cancels the prior
        // request when local users change, and take(1) completes after the first non-null list.
        topics?.let { repository.getNotifications(it, user?._id) } ?: emptyFlow()
    }.filterNotNull().take(1)

    private val localUsers = repository.localUsers.asLiveData()

    fun getUser() = viewModelScope.launch {
        // Loading is set before the suspending call so observers see progress meanwhile.
        userState.value = Resource.Loading
        userState.value = repository.getUser()
    }

}
