/*
 * Scrolls the activity's unit list to the current unit after a pause. The wait starts on the
 * default dispatcher, and the scroll switches back to the main dispatcher, where view calls must
 * run.
 */
package app.videoplayer

import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity

suspend fun UpdateSelectionCoroutine(activity: PhitronPlayerActivity) {
    withContext(Dispatchers.Default) {
        DelayedSelectionCoroutine(activity)
    }
}

suspend fun DelayedSelectionCoroutine(activity: PhitronPlayerActivity) {
    // The scroll runs at least 700 ms after this call, on the main dispatcher.
    delay(700L)
    withContext(Dispatchers.Main) {
        ScrollToSelectionCoroutine(activity)
    }
}

/**
 * A unit missing from the adapter list makes indexOf return -1, which is still passed to the
 * scroll. Any exception is logged, not thrown.
 */
fun ScrollToSelectionCoroutine(activity: PhitronPlayerActivity) {
    try {
        (activity.binding.unitRecyclerView as RecyclerView)
            .scrollToPosition(activity.unitAdapter.currentList.indexOf(activity.currentUnit))
    } catch (e: Exception) {
        Log.e("PhitronPlayer", "scroll to the playing unit", e)
    }
}
