package app.home

import learn.programming.courses.data.responses.course.CourseResponse
import learn.programming.courses.ui.home.home.HomeFragment
import app.util2.parseTimestamp

/**
Saves the course response's current date as the last updated time in the user preferences.
 */
class UpdateCourseViewCoroutine constructor(
    private val fragment: HomeFragment,
    private val response: CourseResponse,
) {
    /**
     * Must be called from a coroutine; the stored time comes from the response's currentDate, not
     * the device clock.
     */
    suspend fun run() {
        fragment.userPreferences.saveLastUpdatedTime(response.currentDate.parseTimestamp())
    }
}
