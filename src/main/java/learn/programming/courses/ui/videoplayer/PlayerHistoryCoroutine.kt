package learn.programming.courses.ui.videoplayer

import android.widget.Toast
import learn.programming.courses.data.responses.VideoHistory

suspend fun PlayerHistoryCoroutine(activity: PlayerActivity, ) {
    // initParams must be set before load reads them.
    activity.initParams = activity.obtainNewVdoParams()
    activity.localPlayer.load(activity.initParams)

    // History is sent for the unit being left, if any; any exception just toasts, and loading continues.
    try {
        val history = activity.leftUnit?.let { VideoHistory(it._id, activity.watchedDuration, activity.videoDuration, activity.playbackPosition, it.courseId, it.module) }
        if (history != null) activity.viewModel.sendHistory(history)
    }catch (e:Exception){
        Toast.makeText(activity.applicationContext,"Plsase check your internet connection",Toast.LENGTH_SHORT).show()
    }

    activity.binding.toolbar.title = activity.currentUnit?.name?:""
    activity.onVideoLoaded()
}
