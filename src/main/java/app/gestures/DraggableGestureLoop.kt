package app.gestures

import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.State
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import app.gestures.i_2
import app.gestures.o_2
import app.gestures.p0_2

/**
 * Receives drag events from [dragFlow] while the scope is active. Each drag begins with an
 * [i_2.c_2] event, after which the drag runs inside [dragger] with user input priority and
 * applies every [i_2.b_2] event until an [i_2.d_2] or [i_2.a_2] event arrives.
 *
 * @property dragFlow A [Channel] carrying drag-related events.
 * @property dragger The state that performs the drag.
 * @property stateHolder A [State] holding the handler notified about the start, stop and cancel of a drag.
 */
class DraggableGestureLoop(
    private val dragFlow: Channel<i_2>,
    private val dragger: p0_2,
    private val stateHolder: State<o_2>
) {
    /**
     * Starts the collection and drag processing loop.
     *
     * @param scope The coroutine scope.
     */
    suspend fun execute(scope: CoroutineScope) {
        while (scope.isActive) {
            // Suspends until an event arrives; on a closed channel receive throws, and that
            // exception leaves execute.
            var event: i_2 = dragFlow.receive()
            // Anything other than a start event is ignored until a drag begins
            if (event !is i_2.c_2) continue

            // The start handler runs before the drag block, with the start event itself.
            stateHolder.value.b(scope, event as i_2.c_2)
            try {
                dragger.a(MutatePriority.UserInput) {
                    // The first pass sees the start event, which applies no delta and only leads
                    // to the next receive.
                    while (event !is i_2.d_2 && event !is i_2.a_2) {
                        (event as? i_2.b_2)?.let { b(it.a, it.b) }
                        event = dragFlow.receive()
                    }
                }
                // Read again after the drag, so a handler replaced during the drag gets the stop
                // or cancel.
                val dragLogic = stateHolder.value
                // Copied to a val because a var captured in the lambda cannot be smart cast.
                val lastEvent = event
                if (lastEvent is i_2.d_2) {
                    dragLogic.c(scope, lastEvent)
                } else if (lastEvent is i_2.a_2) {
                    dragLogic.a(scope)
                }
            } catch (e: CancellationException) {
                // A cancelled drag is reported like a cancel event
                stateHolder.value.a(scope)
            }
        }
    }
}
