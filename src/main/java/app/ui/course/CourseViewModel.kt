package app.ui.course

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.allcourses2.AllCourses
import ui.base.BaseViewModel

class CourseViewModel(private val repository: UserRepository) : BaseViewModel() {

    val userState = MutableLiveData<Resource<Any>>()

    val allCoursesState = MutableLiveData<Resource<AllCourses>>()

    fun getAllCourses(typeQuery: String) {
        viewModelScope.launch {
            allCoursesState.postValue(Resource.Loading)
            val courses = repository.getAllCourses(typeQuery)
            getCourseProgress(courses)
        }
    }

    /**
     * This launches its own viewModelScope coroutine, so it returns without waiting for the
     * progress requests.
     */
    private suspend fun getCourseProgress(courses: Resource<AllCourses>) {
        viewModelScope.launch {
            when (courses) {
                is Resource.Success -> {
                    val coursesList = courses.value.data.courseList
                    // If any request throws, awaitAll rethrows it, the other requests are
                    // cancelled and nothing is posted.
                    coroutineScope {
                        // Requests the next unit of every course in parallel
                        val result = coursesList.map { courses -> async { repository.getNextUnit(courses._id) } }.awaitAll()
                        // map keeps the order of coursesList, so each index pairs a course with
                        // its own result. A failed request leaves that course's progress null.
                        val filterResult = result.map { if (it is Resource.Success) it.value else null }
                        courses.value.data.courseList.forEachIndexed { valueIndex, course ->
                            course.progress = filterResult[valueIndex]?.data?.courseProgress
                        }
                        allCoursesState.postValue(Resource.Success(courses.value))
                    }
                }

                is Resource.Failure -> {}
                Resource.Loading -> {}
            }
        }
    }
}
