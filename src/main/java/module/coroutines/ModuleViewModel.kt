/*
 * getAllCourseHistory only forwards the course id to loadCourseHistory and returns its result, so
 * it must be called from a coroutine. allCourseHistoryLiveData holds a Resource of the
 * completed-unit response.
 */
package module.coroutines

import androidx.lifecycle.MutableLiveData
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.course.completed.UnitCompleteResponse
import ui.base.BaseViewModel

/** Completed units of the user's course, for the module list. */
class ModuleViewModel(val userRepository: UserRepository) : BaseViewModel(userRepository) {
    val allCourseHistoryLiveData = MutableLiveData<Resource<UnitCompleteResponse>>()

    suspend fun getAllCourseHistory(courseId: String) = loadCourseHistory(courseId)
}
