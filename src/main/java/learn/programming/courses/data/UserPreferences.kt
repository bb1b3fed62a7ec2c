/*
 * Keeps the app's user settings and session values in one Preferences DataStore file and exposes
 * them as typed reads and suspending writes. Each value has its own typed key, declared once in
 * the companion object. Each reader maps the DataStore's data flow to one key and emits null while
 * that key is unset. Each writer runs a single edit transaction and suspends until the change is
 * written. Readers re-emit after a write to any key, because map does not filter out repeated
 * values.
 */
package learn.programming.courses.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class UserPreferences(private val context: Context) {

    companion object {
        private val KEY_AUTH = stringPreferencesKey("key_auth")
        private val KEY_COURSE = stringPreferencesKey("user_course")
        private val KEY_COURSE_THUMBNAIL = stringPreferencesKey("user_course_thumbnail")
        private val KEY_COURSES = stringPreferencesKey("user_courses")
        private val LAST_UPDATED = longPreferencesKey("last_updated")
        private val NIGHT_MODE = booleanPreferencesKey("night_mode")
        private val QUIZ_UNIT_COMPLETE = booleanPreferencesKey("quiz_unit_complete")
        private val IS_FIRST_USER = booleanPreferencesKey("is_first_user")
        private val FCM_TOKEN = stringPreferencesKey("fcm_token")
        private val NAV_BAR = booleanPreferencesKey("nav_bar")
        private val LAST_UNIT_ID = stringPreferencesKey("last_unit_id")
        private val IS_REVIEW_SUBMITTED = booleanPreferencesKey("is_review_submitted")
    }

    /**
     * The IO scope carries a SupervisorJob, so one failed child job does not cancel the scope the
     * store runs in. An empty migration list means existing data is read as it is.
     */
    private val Context.dataStore by preferencesDataStore(
        name = "my_data_store",
        produceMigrations = { emptyList() },
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    )

    /**
     * Always returns true once the edit finishes; a failed write throws from edit instead, so
     * false is never returned.
     */
    suspend fun saveAuthToken(authToken: String): Boolean {
        val dataStore = context.dataStore
        dataStore.edit {
            it[KEY_AUTH] = authToken
        }
        return true
    }

    /**
     * Removes every key at once, so every reader below then emits null.
     */
    suspend fun clear() {
        context.dataStore.edit { it.clear() }
    }

    val authToken: Flow<String?> get() = context.dataStore.data.map {
        it[KEY_AUTH]
    }

    val courseThumbnail: Flow<String?> get() = context.dataStore.data.map {
        it[KEY_COURSE_THUMBNAIL]
    }

    val fcmToken: Flow<String?> get() = context.dataStore.data.map {
        it[FCM_TOKEN]
    }

    fun getHideNavBar(): Flow<Boolean?> = context.dataStore.data.map {
        it[NAV_BAR]
    }

    val lastUnitId: Flow<String?> get() = context.dataStore.data.map {
        it[LAST_UNIT_ID]
    }

    fun getLastUpdated(): Flow<Long?> = context.dataStore.data.map {
        it[LAST_UPDATED]
    }

    val nightMode: Flow<Boolean?> get() = context.dataStore.data.map {
        it[NIGHT_MODE]
    }

    fun getQuizUnit(): Flow<Boolean?> = context.dataStore.data.map {
        it[QUIZ_UNIT_COMPLETE]
    }

    val userCourse: Flow<String?> get() = context.dataStore.data.map {
        it[KEY_COURSE]
    }

    fun isFirstUser(): Flow<Boolean?> = context.dataStore.data.map {
        it[IS_FIRST_USER]
    }

    /**
     * Writes the flag that getHideNavBar reads back.
     */
    suspend fun isNavBarHide(hide: Boolean) {
        context.dataStore.edit { it[NAV_BAR] = hide }
    }

    fun isReviewSubmitted(): Flow<Boolean?> = context.dataStore.data.map {
        it[IS_REVIEW_SUBMITTED]
    }

    /**
     * The JVM getter for an is-prefixed property is named isReviewSubmitted, which would clash
     * with the function above that has the same signature, so the getter is renamed.
     */
    @get:JvmName("getReviewSubmitted")
    val isReviewSubmitted: Flow<Boolean?> get() = isReviewSubmitted()

    /**
     * Stores an empty string rather than removing the key, so authToken then emits "" instead of
     * null, unlike after clear.
     */
    suspend fun removeAuthToken() {
        context.dataStore.edit { it[KEY_AUTH] = "" }
    }

    suspend fun saveCourseThumbnail(thumbnail: String) {
        context.dataStore.edit { it[KEY_COURSE_THUMBNAIL] = thumbnail }
    }

    suspend fun saveFCMToken(fcmToken: String) {
        context.dataStore.edit { it[FCM_TOKEN] = fcmToken }
    }

    /**
     * Stores the given time unchanged; getLastUpdated emits it back.
     */
    suspend fun saveLastUpdatedTime(serverTime: Long) {
        context.dataStore.edit { it[LAST_UPDATED] = serverTime }
    }

    suspend fun saveQuizUnit(isSaved: Boolean) {
        context.dataStore.edit { it[QUIZ_UNIT_COMPLETE] = isSaved }
    }

    suspend fun saveUserCourse(courseId: String) {
        context.dataStore.edit { it[KEY_COURSE] = courseId }
    }

    suspend fun setIsFirstUser(isFirstUser: Boolean) {
        context.dataStore.edit { it[IS_FIRST_USER] = isFirstUser }
    }

    suspend fun setIsReviewSubmitted(isSubmitted: Boolean) {
        context.dataStore.edit { it[IS_REVIEW_SUBMITTED] = isSubmitted }
    }

    suspend fun setLastUnitId(unitId: String) {
        context.dataStore.edit { it[LAST_UNIT_ID] = unitId }
    }

    suspend fun toggleNightMode(isNightMode: Boolean) {
        context.dataStore.edit { it[NIGHT_MODE] = isNightMode }
    }

}
