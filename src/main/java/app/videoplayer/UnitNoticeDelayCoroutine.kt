package app.videoplayer

import learn.programming.courses.ui.videoplayer.PlayerActivity

/**
 * Same call and argument as UnitNoticeFollowUpCoroutine; the two differ only in name.
 */
internal suspend fun PlayerActivity.UnitNoticeDelayCoroutine() = awaitUnitNotice(3)
