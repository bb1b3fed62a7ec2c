package module.coroutines

import learn.programming.courses.data.network.Resource

suspend fun ModuleViewModel.loadCourseHistory(courseId: String) {
    // Loading goes to allCourseHistoryLiveData before the fetch, so it always comes before the result.
    allCourseHistoryLiveData.value = Resource.Loading
    val result = userRepository.getCourseHistory(courseId)
    allCourseHistoryLiveData.value = result
}
