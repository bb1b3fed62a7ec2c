package app.videoplayer

import learn.programming.courses.ui.videoplayer.PlayerActivity

/**
 * Same call and argument as UnitNoticeDelayCoroutine; the two differ only in name.
 */
internal suspend fun PlayerActivity.UnitNoticeFollowUpCoroutine() = awaitUnitNotice(3)
