/*
 * Applies, and later undoes, the thread-local changes of each ThreadContextElement in a coroutine
 * context. updateThreadContext returns a token that must be handed back to restoreThreadContext
 * with the same context. The token is a marker when there are no such elements, the lone element's
 * saved value when there is one, or else a ThreadContextState holding every element with its saved
 * value.
 */
package coroutines.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

private val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

// Yields 0 when there are no thread context elements, the element itself when there is exactly one, else their count
private val countFold = { count: Any?, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) {
        // When the fold value is the lone element it counts as 1, so three elements fold 0 →
        // element → 2 → 3.
        val inCount = count as? Int ?: 1
        if (inCount == 0) element else inCount + 1
    } else {
        count
    }
}
private val findElementFold = { state: ThreadContextElement<*>?, element: CoroutineContext.Element ->
    state ?: element as? ThreadContextElement<*>
}
private val updateStateFold = { state: ThreadContextState, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) {
        val oldState = element.updateThreadContext(state.context)
        state.values[state.index] = oldState
        // Each saved value shares an index with its element, which lets restore pair them.
        state.elements[state.index++] = element as ThreadContextElement<Any?>
    }
    state
}

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ThreadContextState) {
        // Restore in reverse order of the updates
        for (i in oldState.elements.indices.reversed()) {
            oldState.elements[i]!!.restoreThreadContext(context, oldState.values[i])
        }
    } else {
        // With a single element the token is only its saved value, so that element is found again
        // as the first one in the context.
        val element =
            context.fold<ThreadContextElement<*>?>(null, findElementFold) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}

internal fun countThreadElements(context: CoroutineContext): Any = context.fold(0, countFold)!!

internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null second argument is taken as a precomputed countThreadElements result, which skips
    // the count.
    val countOrElement = oldState ?: countThreadElements(context)
    return when {
        countOrElement == 0 -> NO_THREAD_ELEMENTS
        countOrElement is Int -> return context.fold(ThreadContextState(context, countOrElement), updateStateFold)
        else -> (countOrElement as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
