package app.videoplayer

import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity

suspend fun UnitNoticeButtonCoroutine(activity: PhitronPlayerActivity) {
    // Uses the same action code as UnitNoticeCoroutine, so both paths act alike.
    activity.onUnitNoticeAction(3)
}
