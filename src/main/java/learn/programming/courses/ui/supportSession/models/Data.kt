/*
 * Groups a session's serial counters, open and running flags, event info, link, instructors and
 * session types into one immutable value.
 */
package learn.programming.courses.ui.supportSession.models

data class Data(
    val approxTime: Int,
    val currentSerial: Int,
    val instructor: List<Instructor>,
    val isFormOpen: Boolean,
    val isRunningSession: Boolean,
    val isSerial: Boolean,
    val serial: Int,
    val sessionEventInfo: SessionEventInfo,
    val sessionId: String,
    val sessionLink: String,
    val sessionTypeList: List<SessionType>
)
