/*
 * Checks a UserPreferences round trip, reading each value through first() of its flow. A saved
 * token and course read back unchanged. removeAuthToken leaves the token as an empty string, while
 * clear leaves both token and course with no value, read as null.
 */
package learn.programming.courses.data

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserPreferencesTest {

    @Test
    fun keepsTokenAndCourseUntilClear() = runBlocking {
        val preferences = UserPreferences(RuntimeEnvironment.getApplication())
        preferences.saveAuthToken("token-1")
        preferences.saveUserCourse("course-1")
        assertEquals("token-1", preferences.authToken.first())
        assertEquals("course-1", preferences.userCourse.first())

        preferences.removeAuthToken()
        assertEquals("", preferences.authToken.first())

        preferences.clear()
        assertNull(preferences.authToken.first())
        assertNull(preferences.userCourse.first())
    }
}
