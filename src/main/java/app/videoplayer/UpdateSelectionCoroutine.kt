package app.videoplayer

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity

suspend fun UpdateSelectionCoroutine(activity: PhitronPlayerActivity) {
    withContext(wh.p0_2.c) {
        DelayedSelectionCoroutine(activity)
    }
}

suspend fun DelayedSelectionCoroutine(activity: PhitronPlayerActivity) {
    // The scroll runs at least 700 ms after this call, on bi.q_2.a.
    delay(700L)
    withContext(bi.q_2.a) {
        ScrollToSelectionCoroutine(activity)
    }
}

fun ScrollToSelectionCoroutine(activity: PhitronPlayerActivity) {
    // indexOf gives -1 when the playing unit is not in the adapter list.
    try {
        (activity.binding.unitRecyclerView as RecyclerView)
            .i0(activity.unitAdapter.d.f.indexOf(activity.currentlyPlayingUnit))
    } catch (e: Exception) {
        // Any exception is reported here and not rethrown, so the caller always completes.
        pk.a_2.a(e)
    }
}
