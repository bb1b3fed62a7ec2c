package module.coroutines

import learn.programming.courses.data.network.Resource

suspend fun ModuleViewModel.loadCourseHistory(courseId: String) {
    // Loading goes to resourceLiveData before the fetch, so it always comes before the result.
    resourceLiveData.j(Resource.Loading)
    val result = userRepository.getCourseHistory(courseId)
    resourceLiveData.j(result)
}
