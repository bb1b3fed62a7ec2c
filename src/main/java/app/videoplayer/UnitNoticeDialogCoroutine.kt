package app.videoplayer

import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity

suspend fun UnitNoticeDialogCoroutine(activity: PhitronPlayerActivity) {
    // Only tells the activity that the unit notice was closed.
    activity.onUnitNoticeClosed()
}
