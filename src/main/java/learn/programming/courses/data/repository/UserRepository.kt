/*
 * Puts local Room storage, a paged notification feed and many remote calls behind one repository.
 * Users and completed-unit records go into DAOs, and the same DAOs' queries are exposed as
 * properties. Inserting a user also subscribes the device to each of that user's Firebase
 * messaging topics. Notifications come from a Pager that reads the local notification table while
 * a remote mediator fills it for the given topics. Each network method hands one UserApi call to
 * safeApiCall from BaseRepository, so all of them return whatever that wrapper produces.
 */
package learn.programming.courses.data.repository

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.responses.EarlyAccessRequest
import learn.programming.courses.data.responses.Notification
import learn.programming.courses.data.responses.User
import learn.programming.courses.data.responses.VideoHistory
import learn.programming.courses.data.responses.assignment.AssignmentRequest
import learn.programming.courses.data.responses.assignment.TeamAssignmentRequest
import learn.programming.courses.data.responses.conceptual.conceptualResponse.ConceptualResponse
import learn.programming.courses.data.responses.course.completed.Data
import learn.programming.courses.data.responses.quiz.request.QuizRequest
import learn.programming.courses.data.room.AppDatabase
import learn.programming.courses.data.room.UnitCompletedDao
import learn.programming.courses.data.room.UserDao
import learn.programming.courses.ui.supportSession.models.IssuePostRequest
import app.notification.paging.NotificationRemoteMediator

/**
 * Only api and userDao are required. Without historyDao, insert(Data) does nothing and unitHistory
 * is null. Without preferences, removeAuthToken does nothing. Without db, getAllNotifications
 * throws.
 */
class UserRepository(
    private val api: UserApi,
    private val userDao: UserDao,
    private val historyDao: UnitCompletedDao? = null,
    private val db: AppDatabase? = null,
    private val preferences: UserPreferences? = null,
) : BaseRepository() {


    /**
     * Both queries are fetched once, when the repository is built, rather than on each access.
     */
    val localUsers = userDao.getAllUsers()
    val unitHistory = historyDao?.getAllHistories()

    suspend fun clearUser() = userDao.deleteAll()

    suspend fun insert(user: User) {
        userDao.insert(user)

        // Subscribe to each of the user's notification topics off the main thread
        withContext(Dispatchers.IO) {
            // Subscriptions run one after another, and each is awaited before the next starts. If
            // one fails, await rethrows the task's exception out of insert, after the user row has
            // already been saved.
            user.notificationTopic.map { it }.toList().forEach { topic ->
                FirebaseMessaging.getInstance().subscribeToTopic(topic).await()
            }
        }

    }

    suspend fun insert(data: Data) {
        // Without a history DAO, the completed-unit record is dropped silently instead of raising
        // an error.
        if (historyDao == null) {
            return
        }
        historyDao.insert(data)
    }


    @OptIn(ExperimentalPagingApi::class)
    fun getAllNotifications(topics: List<String>): Flow<PagingData<Notification>> {

        // Pages hold 10 items. The mediator stores remote results for the topics in db, and the
        // pager's source reads only from the local table, so displayed notifications come from the
        // database. Using db!! throws NullPointerException if the repository was built without a
        // database.
        return Pager(
            config = PagingConfig(
                pageSize = 10
            ),
            remoteMediator = NotificationRemoteMediator(db!!, topics)
        ) {
            // The Paging library calls this factory again each time the current source is
            // invalidated, so a fresh source is created for each generation.
            db.notificationDao().getNotifications()
        }.flow

    }


    /*==================================================
      /** fetch data from api request   */
    ================================================*/
    suspend fun getUser() = safeApiCall {
        // The lambda is handed to safeApiCall; any success or failure handling lives there, not
        // here.
        api.getUser()
    }

    suspend fun getAllCourses(courseType: String) = safeApiCall {
        api.getAllCourses(courseType)
    }

    suspend fun getCourse(course: String) = safeApiCall {
        api.getCourse(course)
    }

    suspend fun getCourseHistory(course: String) = safeApiCall {
        api.getCompletedUnits(course)
    }

    suspend fun getUnitContent(unitId: String) = safeApiCall {
        api.getUnitContent(unitId)
    }


    suspend fun getQuizResult(unitId: String) = safeApiCall {
        api.getQuizResult(unitId)
    }

    suspend fun unlockQuiz(quizRequest: QuizRequest) = safeApiCall {
        api.unlockQuiz(quizRequest)
    }

    suspend fun unlockUnit(unitId: String, course: String) = safeApiCall {
        api.unlockUnit(unitId, course)
    }

    suspend fun getNextUnit(course: String) = safeApiCall {
        api.getNextUnit(course)
    }

    suspend fun getAssignmentContent(unitId: String) = safeApiCall {
        api.getAssignmentContent(unitId)
    }

    suspend fun getPostUnitContent(unitId: String) = safeApiCall {
        api.getPostUnitContent(unitId)
    }

    suspend fun unlockAssignment(request: AssignmentRequest) = safeApiCall {

        api.unlockAssignment(request)
    }

    suspend fun unlockAssignmentPatch(request: AssignmentRequest) = safeApiCall {
        // The request's unitId is passed as its own argument, and the whole request is sent again
        // alongside it.
        api.unlockAssignmentPatch(request.unitId, request)
    }

    suspend fun getAssignmentResult(unitId: String) = safeApiCall {
        api.getAssignmentResult(unitId)
    }

    suspend fun removeAuthToken() {
        // The safe call makes this a no-op when the repository was built without preferences.
        preferences?.removeAuthToken()
    }

    suspend fun getConceptualSeason() = safeApiCall {
        api.getConceptualSeason()
    }

    suspend fun getSessionSerial() = safeApiCall {
        api.getSessionSerial()
    }

    suspend fun getServerTime() = safeApiCall {
        api.getServerTime()
    }

    suspend fun submitIssue(issuePostRequest: IssuePostRequest) = safeApiCall {
        api.submitIssue(issuePostRequest)
    }

    suspend fun leaveSession(sessionId: String) = safeApiCall {
        api.leaveSession(sessionId)
    }

    suspend fun getEarlyAccess(earlyAccessRequest: EarlyAccessRequest) = safeApiCall {
        api.getEarlyAccess(earlyAccessRequest)
    }

    suspend fun getTotalGem() = safeApiCall {
        api.getTotalGem()
    }

    suspend fun earlyAccessHistory() = safeApiCall {
        api.earlyAccessHistory()
    }

    suspend fun getTeamAssignmentContent(unitId: String) = safeApiCall {
        api.getTeamAssignmentContent(unitId)
    }

    suspend fun getTeamAssignmentMyTeam(courseId: String, teamAssignmentId: String) = safeApiCall {
        // Both ids are forwarded in the same order as the parameters: course first, then team
        // assignment.
        api.getTeamAssignment(courseId, teamAssignmentId)
    }


    suspend fun assignToTeamAssignment(request: TeamAssignmentRequest) = safeApiCall {
        api.submitTeamAssignmentUserInfo(request)
    }

    suspend fun sendConceptualSeason(request: ConceptualResponse) = safeApiCall {
        api.submitConceptualSeason(request)
    }

    suspend fun sendVideoHistory(videoHistory: VideoHistory) = safeApiCall {
        // The watch record is only sent to the server; nothing is written to the local history
        // DAO.
        api.submitStudentVideoWatchInfo(videoHistory)
    }
}
