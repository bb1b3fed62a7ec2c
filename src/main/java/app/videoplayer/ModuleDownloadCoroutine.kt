package app.videoplayer

import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref.BooleanRef
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity
import learn.programming.courses.ui.videoplayer.PlayerActivity

/** The course player's module download check (DownloadCheckCoroutine): whether an open video is left to download. */
suspend fun ModuleDownloadCoroutine(activity: PhitronPlayerActivity, units: List<Unit>, found: BooleanRef, finished: BooleanRef) {
    DownloadCheckCoroutine(activity, units, found, finished, null).invokeSuspend(kotlin.Unit)
}

/** PlayerActivity's module download check (CheckVideoDownloadCoroutine): shows the quality dialog when a video is left. */
suspend fun ModuleDownloadCoroutine(activity: PlayerActivity, units: List<Unit>, found: BooleanRef, dialog: AlertDialog) {
    CheckVideoDownloadCoroutine(activity, units, found, dialog, null).invokeSuspend(kotlin.Unit)
}
