package app.videoplayer

import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity

suspend fun UnitNoticeCoroutine(activity: PhitronPlayerActivity) {
    // Uses action code 3, the same code UnitNoticeButtonCoroutine sends.
    activity.onUnitNoticeAction(3)
}
