/*
 * Carries the payload of an issue-post response: serial numbers, approximate time, instructors,
 * running-session flags, session id and link, event info and a warning.
 */
package learn.programming.courses.ui.supportSession.issuePostResponse

import learn.programming.courses.ui.supportSession.models.Instructor

data class Data(
    val approxTime: Int,
    val currentSerial: Int,
    val instructor: List<Instructor>,
    val isRunningSession: Boolean,
    val isSerial: Boolean,
    val serial: Int,
    val sessionEventInfo: SessionEventInfo,
    val sessionId: String,
    val sessionLink: String,
    val warningMessage: String
)
