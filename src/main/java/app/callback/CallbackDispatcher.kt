/*
 * Packs many unrelated callbacks into one class: each constructor stores a fixed kind code with
 * two payload values, and each interface method switches on that code to cast the payloads back
 * and run the matching body. Player analytics events forwarded through a ListenerSet, a pair of
 * deferred handlers, review-task completions, download-task lists and early-access LiveData
 * results all pass through the same three fields. The kind set by the constructor must match the
 * interface method that later fires. Unknown kinds fall into a fallback branch that casts without
 * checking, so a mismatch ends in a ClassCastException.
 */
package app.callback

import android.app.AlertDialog
import android.app.Dialog
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.assignment.submit.ReviewFlowCoroutine
import app.quiz.ReviewSubmitUpdater
import app.videoplayer.ReviewFlowCoroutine
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.ralronia.aegis.ui.view.VdoPlayerControlView
import download.worker.OfflineDatabase
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.ui.assignment.submit.AssignmentSubmitFragment
import learn.programming.courses.ui.quiz.question.QuizFragment
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity
import learn.programming.courses.ui.videoplayer.PlayerActivity
import playerui.SubtitleSearchAdapter
import vdo.download.DownloadTask
import vdo.download.VdoDownloadManager

/**
 * Shared callback object; [kind] selects which callback body runs, and [first] and [second]
 * hold the values that body works on.
 */
class CallbackDispatcher private constructor(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) :
    ListenerSet.Event<AnalyticsListener>,
    Deferred.DeferredHandler<Any?>,
    VdoDownloadManager.TasksCallback,
    OnCompleteListener<Void>,
    Observer<Any?>,
    SubtitleSearchAdapter.SearchResultListener {

    /**
     * Kind 25 is read by onChanged with the Dialog first and the activity second; kind 28 below
     * follows the same layout for PlayerActivity.
     */
    constructor(dialog: Dialog?, activity: PhitronPlayerActivity?) : this(25, dialog, activity)

    constructor(dialog: Dialog?, activity: PlayerActivity?) : this(28, dialog, activity)

    /**
     * Kind 20 is read by onTasksLoaded, which uses the control view to decide whether the
     * clear-storage option is shown.
     */
    constructor(selector: VdoPlayerControlView.PlayerEventListener?, view: VdoPlayerControlView?) : this(20, selector, view)

    constructor(view: VdoPlayerControlView?, dialog: AlertDialog?) : this(19, view, dialog)

    /**
     * Kinds 1 to 11, with 7 unassigned, wrap an event time and one payload for invoke, which hands
     * both to the matching AnalyticsListener method.
     */
    constructor(eventTime: AnalyticsListener.EventTime?, value: Tracks?) : this(5, eventTime, value)

    constructor(eventTime: AnalyticsListener.EventTime?, value: DeviceInfo?) : this(2, eventTime, value)

    constructor(eventTime: AnalyticsListener.EventTime?, value: MediaMetadata?) : this(1, eventTime, value)

    constructor(eventTime: AnalyticsListener.EventTime?, value: TrackSelectionParameters?) : this(10, eventTime, value)

    constructor(eventTime: AnalyticsListener.EventTime?, value: PlaybackParameters?) : this(3, eventTime, value)

    constructor(eventTime: AnalyticsListener.EventTime?, value: Player.Commands?) : this(8, eventTime, value)

    constructor(eventTime: AnalyticsListener.EventTime?, videoSize: VideoSize?) : this(11, eventTime, videoSize)

    constructor(eventTime: AnalyticsListener.EventTime?, list: List<Cue>?) : this(6, eventTime, list)

    constructor(eventTime: AnalyticsListener.EventTime?, value: CueGroup?) : this(9, eventTime, value)

    constructor(eventTime: AnalyticsListener.EventTime?, value: Metadata?) : this(4, eventTime, value)

    /**
     * Kind 14 is only a label here: handle ignores kind and treats both values as handlers.
     */
    constructor(firstHandler: Deferred.DeferredHandler<*>?, secondHandler: Deferred.DeferredHandler<*>?) : this(14, firstHandler, secondHandler)

    /**
     * Kinds 21, 23 and 24 are task-completion callbacks, and next runs after the thank-you toast.
     */
    constructor(fragment: AssignmentSubmitFragment?, next: (() -> kotlin.Unit)?) : this(kind = 21, first = fragment, second = next)

    constructor(fragment: QuizFragment?, next: (() -> kotlin.Unit)?) : this(kind = 23, first = fragment, second = next)

    /**
     * Kinds 26 and 27 receive download task lists for these units; onTasksLoaded changes the Unit
     * objects in this list in place.
     */
    constructor(activity: PhitronPlayerActivity?, list: List<Unit>?) : this(kind = 26, first = activity, second = list)

    constructor(activity: PhitronPlayerActivity?, next: (() -> kotlin.Unit)?) : this(kind = 24, first = activity, second = next)

    constructor(activity: PlayerActivity?, list: List<Unit>?) : this(kind = 27, first = activity, second = list)

    /**
     * Kind 22 removes the downloads of every loaded task, then closes the dialog.
     */
    constructor(downloadManager: VdoDownloadManager?, dialog: Dialog?) : this(kind = 22, first = downloadManager, second = dialog)

    @Suppress("UNCHECKED_CAST")
    override fun handle(value: Provider<Any?>) {
        // Both casts run before either call, so a wrong payload fails before any handler sees the
        // provider; first is notified before second.
        val firstHandler = first as Deferred.DeferredHandler<Any?>
        val secondHandler = second as Deferred.DeferredHandler<Any?>
        firstHandler.handle(value)
        secondHandler.handle(value)
    }

    override fun onComplete(task: Task<Void>) {
        // Kind 24 is handled by the else branch, and any other unmatched kind also lands there and
        // relies on those casts succeeding.
        when (kind) {
            21 -> {
                val fragment = (first as AssignmentSubmitFragment)
                val next = (second as () -> kotlin.Unit)
                // launch does not wait for the coroutine, so the toast and next() run right away;
                // the coroutine is cancelled with the fragment's lifecycle.
                fragment.lifecycleScope.launch { fragment.ReviewFlowCoroutine() }
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the task completes.
                Toast.makeText(fragment.requireContext(), "Thanks for your rating.", Toast.LENGTH_SHORT).show()
                next()
            }

            23 -> {
                val fragment = (first as QuizFragment)
                val next = (second as () -> kotlin.Unit)
                // The updater is built with the fragment and invoked inside the lifecycle-bound
                // coroutine.
                fragment.lifecycleScope.launch { ReviewSubmitUpdater(fragment)() }
                Toast.makeText(fragment.requireContext(), "Thanks for your rating.", Toast.LENGTH_SHORT).show()
                next()
            }

            else -> {
                val activity = (first as PhitronPlayerActivity)
                val next = (second as () -> kotlin.Unit)
                activity.lifecycleScope.launch { ReviewFlowCoroutine(activity) }
                Toast.makeText(activity, "Thanks for your rating.", Toast.LENGTH_SHORT).show()
                next()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onTasksLoaded(statusList: List<DownloadTask>?) {

        when (kind) {
            20 -> {
                val selector = (first as VdoPlayerControlView.PlayerEventListener)
                val view = (second as VdoPlayerControlView)
                // The deletion table is queried synchronously on the calling thread through the
                // readable database.
                val dbHelper = OfflineDatabase.getInstance(view.context)
                val database = dbHelper.dbHelper.readableDatabase
                // Without a selection, every row of deletion_entry is returned.
                val deleteCursor = database.query(
                    /* table = */ "deletion_entry",
                    /* columns = */
                    arrayOf("mediaId", "canDelete"),
                    /* selection = */
                    null,
                    /* selectionArgs = */
                    null,
                    /* groupBy = */
                    null,
                    /* having = */
                    null,
                    /* orderBy = */
                    null
                )
                val namesHoldingEntry = mutableListOf<String?>()
                // use closes the cursor even if reading a row throws.
                deleteCursor.use {
                    while (it.moveToNext()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException if the mediaId
                        // column is missing.
                        namesHoldingEntry.add(it.getString(it.getColumnIndexOrThrow("mediaId")))
                    }
                }
                val itemsWithoutEnty = mutableListOf<String>()

                // A null statusList throws here. contains scans the whole list, so the check grows
                // with tasks times entries.
                for (item in statusList!!) {
                    if (!namesHoldingEntry.contains(item.info.id)) {
                        itemsWithoutEnty.add(item.info.id)
                    }
                }
                // For example, tasks a, b and c with entries for a and c leave [b], so the option
                // is shown; if every task has an entry, the list is empty and the option is
                // hidden.
                view.setShowClearStorageOption(itemsWithoutEnty.isNotEmpty())
            }

            22 -> {
                val downloadManager = first as VdoDownloadManager
                val dialog = second as Dialog
                // Every task's id is collected and spread as varargs. An empty list still calls
                // removeDownloads with no ids and then dismisses the dialog.
                val queuedItemIdList = statusList!!.map { it.info.id }.toList().toTypedArray()
                downloadManager.removeDownloads(*queuedItemIdList)
                dialog.dismiss()
            }

            26 -> {
                val activity = first as PhitronPlayerActivity
                val unitsList = second as List<Unit>
                // The list is stored on the activity first; each task is then matched to the units
                // whose content link equals the task's id.
                activity.downloadStatusList = statusList
                for (download in statusList!!) {
                    for (unit in unitsList) {
                        // getContentById is called once per unit for each task, so the work grows
                        // with tasks times units.
                        if (activity.getContentById(unit.contentId.toString()).link == download.info.id) {
                            // indexOf returns the first element equal to unit. The task's priority
                            // becomes the unit's downloadProgress and its type the downloadStatus.
                            unitsList[unitsList.indexOf(unit)].downloadProgress = download.priority
                            unitsList[unitsList.indexOf(unit)].downloadStatus = download.type
                        }
                    }
                }
            }

            else -> {
                val activity = first as PlayerActivity
                val unitsList = second as List<Unit>
                // For kind 27 the only lasting effect is storing the list on the PlayerActivity.
                activity.downloadStatusList = statusList
                for (download in statusList!!) {
                    for (unit in unitsList) {
                    }
                }
            }

        }
    }

    override fun invoke(listener: AnalyticsListener) {
        // Each branch casts the payload to the type its constructor accepted and calls one
        // listener method; kind 11 uses the fallback.
        when (kind) {
            1 -> {
                listener.onMediaMetadataChanged((first as AnalyticsListener.EventTime), (second as MediaMetadata))
            }

            2 -> {
                listener.onDeviceInfoChanged((first as AnalyticsListener.EventTime), (second as DeviceInfo))
            }

            3 -> {
                listener.onPlaybackParametersChanged((first as AnalyticsListener.EventTime), (second as PlaybackParameters))
            }

            4 -> {
                listener.onMetadata((first as AnalyticsListener.EventTime), (second as Metadata))
            }

            5 -> {
                listener.onTracksChanged((first as AnalyticsListener.EventTime), (second as Tracks))
            }

            6 -> {
                // Kind 6 uses the List<Cue> overload of onCues and kind 9 the CueGroup overload,
                // so a listener may get cues through either.
                listener.onCues((first as AnalyticsListener.EventTime), (second as List<Cue>))
            }

            8 -> {
                listener.onAvailableCommandsChanged((first as AnalyticsListener.EventTime), (second as Player.Commands))
            }

            9 -> {
                listener.onCues((first as AnalyticsListener.EventTime), (second as CueGroup))
            }

            10 -> {
                listener.onTrackSelectionParametersChanged((first as AnalyticsListener.EventTime), (second as TrackSelectionParameters))
            }

            else -> {
                // Video size changes go to both the object overload and the per-field overload, so
                // listeners that override either one receive the event.
                val eventTime = (first as AnalyticsListener.EventTime)
                val videoSize = (second as VideoSize)
                listener.onVideoSizeChanged(eventTime, videoSize)
                // For example, a 1920x1080 frame with rotation 0 and ratio 1.0 arrives as
                // (eventTime, 1920, 1080, 0, 1.0f).
                listener.onVideoSizeChanged(eventTime, videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio)
            }
        }
    }

    /**
     * Kind 25 and the fallback apply the same handling to a Resource emitted by the observed
     * LiveData; only the activity type differs.
     */
    override fun onChanged(metaDataModel: Any?) {

        when (kind) {

            25 -> {
                val dialog = first as Dialog
                val activity = second as PhitronPlayerActivity
                // Success dismisses the dialog, sets the flag and shows the confirmation. Failure
                // leaves the dialog open and shows a retry message. Any other state, including
                // null, does nothing.
                when (metaDataModel as Resource<*>?) {
                    is Resource.Success -> {
                        dialog.dismiss()
                        // The flag is set on the activity only after a Success result, right after
                        // the dialog closes.
                        activity.earlyAccessGranted = true
                        activity.showMessage("\u09a4\u09cb\u09ae\u09be\u0995\u09c7 \u098f\u0987 \u09ae\u09a1\u09bf\u0989\u09b2\u09c7 \u0986\u09b0\u09cd\u09b2\u09bf \u098f\u0995\u09cd\u09b8\u09c7\u09b8 \u09a6\u09c7\u0993\u09df\u09be \u09b9\u09df\u09c7\u099b\u09c7 \u098f\u09ac\u0982 \u09e7 \u099f\u09bf \u099c\u09c7\u09ae \u0995\u09c7\u099f\u09c7 \u09a8\u09c7\u0993\u09df\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964", false, false, true)
                    }

                    is Resource.Failure -> {
                        activity.showMessage("Something went wrong. Please try again.", false, false, false)
                    }

                    else -> {}
                }
            }

            else -> {
                // Kind 28, and any other kind that reaches this branch, must carry a Dialog first
                // and a PlayerActivity second.
                val dialog = first as Dialog
                val activity = second as PlayerActivity
                when (metaDataModel as Resource<*>?) {
                    is Resource.Success -> {
                        dialog.dismiss()
                        activity.earlyAccessGranted = true
                        activity.showMessage("\u09a4\u09cb\u09ae\u09be\u0995\u09c7 \u098f\u0987 \u09ae\u09a1\u09bf\u0989\u09b2\u09c7 \u0986\u09b0\u09cd\u09b2\u09bf \u098f\u0995\u09cd\u09b8\u09c7\u09b8 \u09a6\u09c7\u0993\u09df\u09be \u09b9\u09df\u09c7\u099b\u09c7 \u098f\u09ac\u0982 \u09e7 \u099f\u09bf \u099c\u09c7\u09ae \u0995\u09c7\u099f\u09c7 \u09a8\u09c7\u0993\u09df\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964", false, false, true)
                    }

                    is Resource.Failure -> {
                        // The dialog is not dismissed on failure, so the user can try again from
                        // it.
                        activity.showMessage("Something went wrong. Please try again.", false, false, false)
                    }

                    else -> {}
                }
            }
        }
    }
}
