/*
 * Declares the Retrofit endpoints the app uses for user data, courses, units, quizzes,
 * assignments, gems, support sessions, tokens and server time. Every method takes a Kotlin
 * coroutine Continuation and returns Object. Retrofit resumes the continuation with the body
 * parsed into the declared response type, or with an error. Relative paths resolve against the
 * base URL of the Retrofit instance that creates this interface. Several methods share one URL and
 * differ only in the type the body is parsed into, so the caller must pick the method that matches
 * the record it is fetching.
 */
package learn.programming.courses.data.network;

import kotlin.coroutines.Continuation;

import learn.programming.courses.data.responses.EarlyAccessRequest;
import learn.programming.courses.data.responses.ResponseServerTime;
import learn.programming.courses.data.responses.UserResponse;
import learn.programming.courses.data.responses.VideoHistory;
import learn.programming.courses.data.responses.allcourses2.AllCourses;
import learn.programming.courses.data.responses.assignment.AssignmentRequest;
import learn.programming.courses.data.responses.assignment.AssignmentResponse;
import learn.programming.courses.data.responses.assignment.TeamAssignmentRequest;
import learn.programming.courses.data.responses.assignment.history.AssignmentHistoryResponse;
import learn.programming.courses.data.responses.assignment.submitAssignmentResponse.SubmitAssignmentResponse;
import learn.programming.courses.data.responses.assignment.team_assignment.TeamAssignment;
import learn.programming.courses.data.responses.assignment.team_assignment.response.ResTeamAssignment;
import learn.programming.courses.data.responses.conceptual.SeasonResponse;
import learn.programming.courses.data.responses.conceptual.conceptualResponse.ConceptualResponse;
import learn.programming.courses.data.responses.course.CourseResponse;
import learn.programming.courses.data.responses.course.VideoContent;
import learn.programming.courses.data.responses.course.completed.UnitCompleteResponse;
import learn.programming.courses.data.responses.fcm.TokenRequest;
import learn.programming.courses.data.responses.fcm.TokenResponse;
import learn.programming.courses.data.responses.gem.GemHistory;
import learn.programming.courses.data.responses.getnext.NextUnitResponse;
import learn.programming.courses.data.responses.post.PostUnitResponse;
import learn.programming.courses.data.responses.quiz.QuizUnitResponse;
import learn.programming.courses.data.responses.quiz.quizUnlockResponse.QuizUnlockResponse;
import learn.programming.courses.data.responses.quiz.request.QuizRequest;
import learn.programming.courses.data.responses.quiz.result.QuizResultResponse;
import learn.programming.courses.data.responses.totalgem.TotalGemResponse;
import learn.programming.courses.data.responses.unitUnlockResponse.UnitUnlockResponse;
import learn.programming.courses.ui.supportSession.issuePostResponse.IssuePostResponse;
import learn.programming.courses.ui.supportSession.leaveResponse.LeaveResponse;
import learn.programming.courses.ui.supportSession.models.IssuePostRequest;
import learn.programming.courses.ui.supportSession.models.SessionSerial;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

public interface UserApi {

    @GET("user/me")
    Object getUser(
            Continuation<? super UserResponse> continuation
    );


    /**
     * The fixed query text in the path is kept, and the type value is appended as a further query
     * parameter; a null type is left out of the URL.
     */
    @GET("dashboard?queryKey[]=coursesForStudent?")
    Object getAllCourses(
            @Query("type") String course,
            Continuation<? super AllCourses> continuation
    );

    @GET("course/student-course-tree/{course_id}")
    Object getCourse(
            @Path("course_id") String courseId,
            Continuation<? super CourseResponse> continuation
    );

    /**
     * Reads the history for one unit; unlockAssignment posts to the collection path, and
     * unlockAssignmentPatch patches this same per-unit path.
     */
    @GET("assignment/assignment-history/{unit_id}")
    Object getAssignmentResult(
            @Path("unit_id") String unitId,
            Continuation<? super AssignmentHistoryResponse> continuation
    );

    /**
     * GET on the per-unit path, while unlockQuiz posts a QuizRequest to the collection path
     * quiz/quiz-history.
     */
    @GET("quiz/quiz-history/{unit_id}")
    Object getQuizResult(
            @Path("unit_id") String unitId,
            Continuation<? super QuizResultResponse> continuation
    );

    /**
     * Same URL as getVideoContent, getAssignmentContent, getTeamAssignmentContent and
     * getPostUnitContent; this one parses the body as QuizUnitResponse, so it fits only units of
     * that shape.
     */
    @GET("unit/get-unit-content/{unit_id}")
    Object getUnitContent(
            @Path("unit_id") String unitId,
            Continuation<? super QuizUnitResponse> continuation
    );

    @POST("quiz/quiz-history")
    Object unlockQuiz(
            @Body QuizRequest params,
            Continuation<? super QuizUnlockResponse> continuation
    );

    /**
     * Video variant of the shared unit-content request.
     */
    @GET("unit/get-unit-content/{unit_id}")
    Object getVideoContent(
            @Path("unit_id") String unitId,
            Continuation<? super VideoContent> continuation
    );

    @GET("unit/unit-history-list/{course_id}")
    Object getCompletedUnits(
            @Path("course_id") String courseId,
            Continuation<? super UnitCompleteResponse> continuation
    );

    @FormUrlEncoded
    @POST("unit/unit-history")
    Object unlockUnit(
            @Field("unitId") String unitId,
            @Field("courseId") String courseId,
            Continuation<? super UnitUnlockResponse> continuation
    );

    /**
     * Returns the raw OkHttp ResponseBody unparsed; the caller owns it and must close it to
     * release the connection, and the same holds for every other ResponseBody method here.
     */
    @POST("student/student-video-watch-history")
    Object submitStudentVideoWatchInfo(
            @Body VideoHistory params,
            Continuation<? super ResponseBody> continuation
    );

    /**
     * Assignment variant of the shared unit-content request.
     */
    @GET("unit/get-unit-content/{unit_id}")
    Object getAssignmentContent(
            @Path("unit_id") String unitId,
            Continuation<? super AssignmentResponse> continuation
    );

    @POST("assignment/assignment-history")
    Object unlockAssignment(
            @Body AssignmentRequest params,
            Continuation<? super SubmitAssignmentResponse> continuation
    );

    /**
     * Sends the same AssignmentRequest body as unlockAssignment, but as a PATCH to the per-unit
     * path, so it changes that unit's record instead of posting to the collection.
     */
    @PATCH("assignment/assignment-history/{unit_id}")
    Object unlockAssignmentPatch(
            @Path("unit_id") String unitId,
            @Body AssignmentRequest params,
            Continuation<? super SubmitAssignmentResponse> continuation
    );

    /**
     * Team-assignment variant of the shared unit-content request.
     */
    @GET("unit/get-unit-content/{unit_id}")
    Object getTeamAssignmentContent(
            @Path("unit_id") String unitId,
            Continuation<? super TeamAssignment> continuation
    );

    @POST("team-assignment/assign-to-team")
    Object submitTeamAssignmentUserInfo(
            @Body TeamAssignmentRequest params,
            Continuation<? super ResponseBody> continuation
    );

    /**
     * Both ids go in the query string; a null one is dropped, so the server receives the request
     * without it.
     */
    @GET("team-assignment/my-team")
    Object getTeamAssignment(
            @Query("courseId") String courseId,
            @Query("teamAssignmentId") String assignmentId,
            Continuation<? super ResTeamAssignment> continuation
    );

    @GET("gem/user-gem")
    Object getTotalGem(
            Continuation<? super TotalGemResponse> continuation
    );

    /**
     * Same endpoint as getTotalGem, but read as GemHistory instead of TotalGemResponse; each call
     * makes its own request.
     */
    @GET("gem/user-gem")
    Object earlyAccessHistory(
            Continuation<? super GemHistory> continuation
    );

    @POST("gem/spend-for-early-release-module")
    Object getEarlyAccess(
            @Body EarlyAccessRequest params,
            Continuation<? super ResponseBody> continuation
    );

    @POST("user/logout")
    Object logout(
            Continuation<? super ResponseBody> continuation
    );

    @GET("conceptual-session/conceptual-session-student-tree")
    Object getConceptualSeason(Continuation<? super SeasonResponse> continuation);

    /**
     * The path keeps its trailing slash, so the request URL ends in a slash.
     */
    @POST("conceptual-session/conceptual-session-video-play/")
    Object submitConceptualSeason(
            @Body ConceptualResponse body,
            Continuation<? super ResponseBody> continuation
    );

    @GET("support-session/student-support-serial")
    Object getSessionSerial(Continuation<? super SessionSerial> continuation);

    @POST("support-session/student-support-link-suggestion")
    Object submitIssue(
            @Body IssuePostRequest body,
            Continuation<? super IssuePostResponse> continuation
    );

    @HTTP(method = "DELETE", path = "fcm-token/remove-token", hasBody = true)
    Object deleteFCMToken(
            @Body TokenRequest params,
            Continuation<? super TokenResponse> continuation
    );

    @GET("server-time")
    Object getServerTime(Continuation<? super ResponseServerTime> continuation);

    /**
     * PATCH with no body; only the session id in the path identifies what is cancelled.
     */
    @PATCH("support-session/cancel-session-by-user/{sessionId}")
    Object leaveSession(
            @Path("sessionId") String id,
            Continuation<? super LeaveResponse> continuation
    );

    @GET("unit/get-unit-content/{unit_id}")
    Object getPostUnitContent(
            @Path("unit_id") String unitId,
            Continuation<? super PostUnitResponse> continuation
    );

    /**
     * The topicId argument fills the course_id path segment.
     */
    @GET("course/getNext/{course_id}")
    Object getNextUnit(
            @Path("course_id") String topicId,
            Continuation<? super NextUnitResponse> continuation
    );
}
