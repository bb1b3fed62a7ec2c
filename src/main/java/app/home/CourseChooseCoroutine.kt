/*
 * Applies the dialog entry at selectedIndex: each course with that title has its id and thumbnail
 * saved and its history fetched.
 */
package app.home

import learn.programming.courses.data.responses.allcourses2.Course
import learn.programming.courses.ui.home.home.HomeFragment

class CourseChooseCoroutine(
    val items: Array<String>,
    val selectedIndex: Int,
    val courseList: List<Course>,
    val fragment: HomeFragment
) {
    suspend fun invoke() {
        val selectedCourse = items[selectedIndex]
        // If titles repeat, each match is applied in turn, so thumbnailUrl ends with the last
        // match's value.
        courseList.forEach {
            if (it.title == selectedCourse) {
                fragment.userPreferences.saveUserCourse(it._id)
                fragment.userPreferences.saveCourseThumbnail(it.thumbnail)
                fragment.thumbnailUrl = it.thumbnail
                fragment.viewModel.fetchCourseHistory(it._id)
            }
        }
    }
}
