package app.relocation

import android.graphics.Rect
import android.view.View
import ui.collection.ArrayVector
import ui.compose.LayoutUtils
import ui.geometry.Bounds
import ui.size.SizeConversions

/**
 * Requests are applied in insertion order. Each attached one gets its destination computed and
 * then either handed to its Android view or committed.
 */
class BringIntoViewRequesterImpl : BringIntoViewRequester {
    /**
     * Starts with room for 16 requests and none stored.
     */
    val requests = ArrayVector<RelocationRequest>(arrayOfNulls(16), 0)

    override suspend fun bringIntoView(rect: Bounds?) {
        // Size is read once, so requests added while this suspends are not visited in this pass.
        val size = requests.size
        if (size > 0) {
            val content = requests.content
            var index = 0
            // do-while is safe only because size > 0 was checked.
            do {
                // The backing array has nullable slots; the first size entries hold requests.
                val request = content[index] as RelocationRequest
                // Only handle requests whose coordinates are attached.
                val coordinates = request.coordinates
                if (coordinates != null && coordinates.isAttached) {
                    // if the request explicitly provided a target bounds to be
                    // brought into view then use it if not use the bounds
                    // of the coordinates' size.
                    val relocatedDestination =
                        request.relocatable.computeDestination(
                            rect ?: SizeConversions.toBounds(LayoutUtils.toSize(coordinates.size)),
                            coordinates
                        )
                    // Legacy requests need integer pixels, so the destination is truncated to a
                    // Rect.
                    if (request.relocatable == Relocatable.Legacy) {
                        // Legacy requests go straight to the attached Android view.
                        val view = request.authorativeView.view as View?
                        view?.requestRectangleOnScreen(
                            Rect(relocatedDestination.left.toInt(), relocatedDestination.top.toInt(), relocatedDestination.right.toInt(), relocatedDestination.bottom.toInt()),
                            false
                        )
                    } else {
                        // Non-legacy relocatables apply the computed destination themselves.
                        request.relocatable.commitTransformation(relocatedDestination)
                    }
                }
            } while (++index < size)
        }
    }
}
