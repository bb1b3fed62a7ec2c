/*
 * Runs the course-id read as a suspending block behind a plain function type, started on the
 * caller's continuation.
 */
package learn.programming.courses

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * The block MainActivity's start routing runs (runBlocking) to read the stored course id.
 */
class CourseIdCoroutine(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<String?>) -> Any? {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<String?>): Any? {
        val read: suspend () -> String? = { activity.userPreferences.userCourse.first() }
        // Yields the first stored course id, or the suspension marker when it is not ready yet.
        return read.startCoroutineUninterceptedOrReturn(continuation)
    }
}
