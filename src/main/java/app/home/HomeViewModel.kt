/*
 * Exposes five repository calls to the UI as read-only LiveData of Resource values. Each fetch
 * method launches a coroutine in viewModelScope and sets its stream to Resource.Loading. It then
 * replaces that with the Resource the suspending repository call returns, so observers see loading
 * followed by the result. The mutable backing fields stay private, and only the LiveData getters
 * are public. Repeated calls each start a new coroutine, and nothing here cancels an earlier one,
 * so overlapping fetches on one stream settle in the order their repository calls finish.
 */
package app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.UserResponse
import learn.programming.courses.data.responses.allcourses2.AllCourses
import learn.programming.courses.data.responses.course.CourseResponse
import learn.programming.courses.data.responses.course.completed.UnitCompleteResponse
import learn.programming.courses.data.responses.totalgem.TotalGemResponse
import ui.base.BaseViewModel

class HomeViewModel constructor(
        val repository2: UserRepository
) : BaseViewModel(repository2) {

    // The LiveData built from the local users flow is not kept.
    init {
        repository2.localUsers.asLiveData()
    }

    private val _userLiveData = MutableLiveData<Resource<UserResponse>>()
    val userLiveData : LiveData<Resource<UserResponse>>
        get() = _userLiveData
    /**
     * Returns the launched Job; the coroutine is cancelled with viewModelScope when the view model
     * is cleared.
     */
    fun fetchUser() = viewModelScope.launch {
        // Setting value directly is allowed because viewModelScope runs on the main dispatcher.
        _userLiveData.value = Resource.Loading
        val response =  repository2.getUser()
        _userLiveData.value = response
    }

    private val _courseLiveData = MutableLiveData<Resource<CourseResponse>>()
    val courseLiveData : LiveData<Resource<CourseResponse>>
        get() = _courseLiveData
    fun fetchCourse(course: String) = viewModelScope.launch {
        _courseLiveData.value = Resource.Loading
        val response =  repository2.getCourse(course)
        _courseLiveData.value = response
    }

    private val _allCoursesLiveData = MutableLiveData<Resource<AllCourses>>()
    val allCoursesLiveData : LiveData<Resource<AllCourses>>
        get() = _allCoursesLiveData
    fun fetchAllCourses(courseType: String) = viewModelScope.launch {
        _allCoursesLiveData.value = Resource.Loading
        // Follows the same Loading-then-result sequence as the other fetches, assigning the result
        // without a local.
        _allCoursesLiveData.value = repository2.getAllCourses(courseType)
    }

    private val _unitCompleteLiveData = MutableLiveData<Resource<UnitCompleteResponse>>()
    val unitCompleteLiveData : LiveData<Resource<UnitCompleteResponse>>
        get() = _unitCompleteLiveData
    fun fetchCourseHistory(course: String) = viewModelScope.launch {
        _unitCompleteLiveData.value = Resource.Loading
        val response =  repository2.getCourseHistory(course)
        _unitCompleteLiveData.value = response
    }

    private val _totalGemLiveData = MutableLiveData<Resource<TotalGemResponse>>()
    val totalGemLiveData : LiveData<Resource<TotalGemResponse>>
        get() = _totalGemLiveData
    fun fetchTotalGem() = viewModelScope.launch {
        _totalGemLiveData.value = Resource.Loading
        val response =  repository2.getTotalGem()
        _totalGemLiveData.value = response
    }
}
