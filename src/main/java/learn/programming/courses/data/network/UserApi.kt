package learn.programming.courses.data.network

import learn.programming.courses.data.responses.EarlyAccessRequest
import learn.programming.courses.data.responses.ResponseServerTime
import learn.programming.courses.data.responses.UserResponse
import learn.programming.courses.data.responses.VideoHistory
import learn.programming.courses.data.responses.allcourses2.AllCourses
import learn.programming.courses.data.responses.assignment.AssignmentRequest
import learn.programming.courses.data.responses.assignment.AssignmentResponse
import learn.programming.courses.data.responses.assignment.TeamAssignmentRequest
import learn.programming.courses.data.responses.assignment.history.AssignmentHistoryResponse
import learn.programming.courses.data.responses.assignment.submitAssignmentResponse.SubmitAssignmentResponse
import learn.programming.courses.data.responses.assignment.team_assignment.TeamAssignment
import learn.programming.courses.data.responses.assignment.team_assignment.response.ResTeamAssignment
import learn.programming.courses.data.responses.conceptual.SeasonResponse
import learn.programming.courses.data.responses.conceptual.conceptualResponse.ConceptualResponse
import learn.programming.courses.data.responses.course.CourseResponse
import learn.programming.courses.data.responses.course.VideoContent
import learn.programming.courses.data.responses.course.completed.UnitCompleteResponse
import learn.programming.courses.data.responses.fcm.TokenRequest
import learn.programming.courses.data.responses.fcm.TokenResponse
import learn.programming.courses.data.responses.gem.GemHistory
import learn.programming.courses.data.responses.getnext.NextUnitResponse
import learn.programming.courses.data.responses.post.PostUnitResponse
import learn.programming.courses.data.responses.quiz.QuizUnitResponse
import learn.programming.courses.data.responses.quiz.quizUnlockResponse.QuizUnlockResponse
import learn.programming.courses.data.responses.quiz.request.QuizRequest
import learn.programming.courses.data.responses.quiz.result.QuizResultResponse
import learn.programming.courses.data.responses.totalgem.TotalGemResponse
import learn.programming.courses.data.responses.unitUnlockResponse.UnitUnlockResponse
import learn.programming.courses.ui.supportSession.issuePostResponse.IssuePostResponse
import learn.programming.courses.ui.supportSession.leaveResponse.LeaveResponse
import learn.programming.courses.ui.supportSession.models.IssuePostRequest
import learn.programming.courses.ui.supportSession.models.SessionSerial

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import okhttp3.ResponseBody

/**
 * Each method is a Kotlin suspend function; from Java it ends in a Continuation and returns Object,
 * and Retrofit parses the reply into the declared return type.
 */
interface UserApi {

    @GET("user/me")
    suspend fun getUser(): UserResponse


    /**
     * The fixed query text is part of the relative URL; Retrofit appends the type parameter after
     * it as a further query pair.
     */
    @GET("dashboard?queryKey[]=coursesForStudent?")
    suspend fun getAllCourses(
            @Query("type") course: String
    ): AllCourses

    @GET("course/student-course-tree/{course_id}")
    suspend fun getCourse(
            @Path("course_id") courseId: String
    ): CourseResponse

    @GET("assignment/assignment-history/{unit_id}")
    suspend fun getAssignmentResult(
            @Path("unit_id") unitId: String
    ): AssignmentHistoryResponse

    @GET("quiz/quiz-history/{unit_id}")
    suspend fun getQuizResult(
            @Path("unit_id") unitId: String
    ): QuizResultResponse

    /**
     * getVideoContent, getAssignmentContent, getTeamAssignmentContent and getPostUnitContent use
     * this same path. The one endpoint is parsed into whichever response type the caller picks, so
     * each type must fit that unit kind's JSON.
     */
    @GET("unit/get-unit-content/{unit_id}")
    suspend fun getUnitContent(
            @Path("unit_id") unitId: String
    ): QuizUnitResponse

    @POST("quiz/quiz-history")
    suspend fun unlockQuiz(
            @Body params: QuizRequest
    ): QuizUnlockResponse

    @GET("unit/get-unit-content/{unit_id}")
    suspend fun getVideoContent(
            @Path("unit_id") unitId: String
    ): VideoContent

    @GET("unit/unit-history-list/{course_id}")
    suspend fun getCompletedUnits(
            @Path("course_id") courseId: String
    ): UnitCompleteResponse

    /**
     * The ids go as form fields named unitId and courseId, not as path parameters like the read
     * calls.
     */
    @FormUrlEncoded
    @POST("unit/unit-history")
    suspend fun unlockUnit(
            @Field("unitId") unitId: String,
            @Field("courseId") courseId: String
    ): UnitUnlockResponse

    @POST("student/student-video-watch-history")
    suspend fun submitStudentVideoWatchInfo(
            @Body params: VideoHistory
    ): ResponseBody

    @GET("unit/get-unit-content/{unit_id}")
    suspend fun getAssignmentContent(
            @Path("unit_id") unitId: String
    ): AssignmentResponse

    @POST("assignment/assignment-history")
    suspend fun unlockAssignment(
            @Body params: AssignmentRequest
    ): SubmitAssignmentResponse

    /**
     * Same route as getAssignmentResult, sent as PATCH with the unit id in the path.
     * unlockAssignment is the POST form without the id.
     */
    @PATCH("assignment/assignment-history/{unit_id}")
    suspend fun unlockAssignmentPatch(
            @Path("unit_id") unitId: String,
            @Body params: AssignmentRequest
    ): SubmitAssignmentResponse

    @GET("unit/get-unit-content/{unit_id}")
    suspend fun getTeamAssignmentContent(
            @Path("unit_id") unitId: String
    ): TeamAssignment

    @POST("team-assignment/assign-to-team")
    suspend fun submitTeamAssignmentUserInfo(
            @Body params: TeamAssignmentRequest
    ): ResponseBody

    /**
     * Both ids go as query parameters; Retrofit leaves out a query parameter whose value is null.
     */
    @GET("team-assignment/my-team")
    suspend fun getTeamAssignment(
            @Query("courseId") courseId: String?,
            @Query("teamAssignmentId") assignmentId: String?
    ): ResTeamAssignment

    @GET("gem/user-gem")
    suspend fun getTotalGem(): TotalGemResponse

    /**
     * Same endpoint as getTotalGem; only the parsed type differs.
     */
    @GET("gem/user-gem")
    suspend fun earlyAccessHistory(): GemHistory

    @POST("gem/spend-for-early-release-module")
    suspend fun getEarlyAccess(
            @Body params: EarlyAccessRequest
    ): ResponseBody

    @POST("user/logout")
    suspend fun logout(): ResponseBody

    @GET("conceptual-session/conceptual-session-student-tree")
    suspend fun getConceptualSeason(): SeasonResponse

    /**
     * The trailing slash is part of the path as written; removing it changes the requested URL.
     */
    @POST("conceptual-session/conceptual-session-video-play/")
    suspend fun submitConceptualSeason(
            @Body body: ConceptualResponse
    ): ResponseBody

    @GET("support-session/student-support-serial")
    suspend fun getSessionSerial(): SessionSerial

    @POST("support-session/student-support-link-suggestion")
    suspend fun submitIssue(
            @Body body: IssuePostRequest
    ): IssuePostResponse

    @HTTP(method = "DELETE", path = "fcm-token/remove-token", hasBody = true)
    suspend fun deleteFCMToken(
            @Body params: TokenRequest?
    ): TokenResponse

    @GET("server-time")
    suspend fun getServerTime(): ResponseServerTime

    @PATCH("support-session/cancel-session-by-user/{sessionId}")
    suspend fun leaveSession(
            @Path("sessionId") id: String
    ): LeaveResponse

    @GET("unit/get-unit-content/{unit_id}")
    suspend fun getPostUnitContent(
            @Path("unit_id") unitId: String
    ): PostUnitResponse

    /**
     * The argument is named topicId but fills the course_id segment.
     */
    @GET("course/getNext/{course_id}")
    suspend fun getNextUnit(
            @Path("course_id") topicId: String
    ): NextUnitResponse
}
