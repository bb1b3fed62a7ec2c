/*
 * Runs a pointer-input block on the handler after handing the filter the calling coroutine scope.
 */
package app.pointer

import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilter
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.`PointerInputSuspendLambda`(
    filter: SuspendingPointerInputFilter,
    block: suspend PointerInputScope.() -> Unit,
    handler: PointerInputScope
) {
    // Assigned before the block runs, so the filter holds the scope throughout it.
    filter.coroutineScope = this@PointerInputSuspendLambda
    handler.block()
}
