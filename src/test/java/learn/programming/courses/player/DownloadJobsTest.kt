/*
 * Drives downloads from the course player activity. Each test fetches c-basics from the course API
 * with the signed-in token and builds the activity from the same intent extras the module list
 * sends. It then taps a unit's or the module's download control. The SDK answers with an options
 * dialog, then starts its download service with an add-download intent. Robolectric only records
 * that start, so addRequest takes the intent from the application's started-service queue, and a
 * test that needs the download to run builds the service from it. Each unit row's download text is
 * polled to follow progress, completion and failure.
 */
package learn.programming.courses.player

import android.content.Intent
import android.net.NetworkCapabilities
import android.os.Environment
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.offline.VideoPlayerManager
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.offline.StreamKey
import com.ralronia.aegis.offline.exoplayer.VdoDownloadService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.responses.course.CourseResponse
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vdo.download.DownloadTask
import vdo.download.VdoDownloadManager
import java.io.File
import java.util.ArrayList

/** Downloads from the course player: a unit's download icon, its options, the module row, the SDK's download service, the row's state. */
@RunWith(RobolectricTestRunner::class)
class DownloadJobsTest {
    /**
     * JUnit 4 creates a new instance per test method, so each test gets its own harness.
     */
    private val h = PlayerHarness()

    /**
     * Runs even after a failed test, so the harness is always stopped.
     */
    @After
    fun stop() = h.stop()

    /** Opens a module of c-basics (the first unless told) in the course player, as the module list does. */
    private fun openPlayer(index: Int = 0): PhitronPlayerActivity {
        h.signIn()
        // Download readiness is set before the activity is built, as in the conceptual tests'
        // season opener.
        h.readyForDownloads()
        val token = runBlocking { h.app.userPreferences.authToken.first() }
        val module = runBlocking {
            RemoteDataSource().buildApi(UserApi::class.java, token).getCourse("c-basics") as CourseResponse
        }.data.milestone[0].module[index]
        val intent = Intent(h.app, PhitronPlayerActivity::class.java)
            .putParcelableArrayListExtra("extra_units", ArrayList(module.unit))
            .putExtra("module_id", module._id).putExtra("course_id", "c-basics").putExtra("all_open", true)
        // setup() runs the activity through create, start and resume, so its binding and unit list
        // exist when this returns.
        return Robolectric.buildActivity(PhitronPlayerActivity::class.java, intent).setup().get()
    }

    /** A unit's row, laid out afresh. */
    private fun row(player: PhitronPlayerActivity, index: Int): View =
        player.binding.unitRecyclerView.also { it.measure(0, 0); it.layout(0, 0, 1000, 4000) }.getChildAt(index)

    /**
     * Reads the row's download status text, such as a percentage, "Offline Saved" or "failed to
     * download".
     */
    private fun rowState(player: PhitronPlayerActivity, index: Int) =
        row(player, index).findViewById<TextView>(R.id.textViewUnitDownload)!!.text.toString()

    /**
     * Always opens module 0; index picks the unit row whose download icon is tapped.
     */
    private fun tapDownload(index: Int): PhitronPlayerActivity = openPlayer().also {
        row(it, index).findViewById<View>(R.id.imageViewDownload)!!.performClick()
    }

    /** The SDK hands a request to its download service, which Robolectric leaves to the test to run. */
    private fun addRequest(): Intent {
        var add: Intent? = null
        h.waitFor("the download request") {
            // Each poll drains the whole started-service queue and keeps the last add-download
            // intent, dropping any other started service.
            generateSequence { shadowOf(h.app).nextStartedService }.forEach {
                if (it.action == DownloadService.ACTION_ADD_DOWNLOAD) add = it
            }
            add != null
        }
        return add!!
    }

    /** Waits for the options dialog, ticks the audio track and the high video track, and presses Download. */
    private fun chooseAudioAndHighVideo(): ListView {
        // The dialog opens asynchronously, so the test waits until it is showing before reading
        // it.
        h.waitFor("the download options") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val items = dialog.listView
        // Items 0 and 1 are the audio track and the 360p track. Each click passes a view built by
        // the adapter instead of null.
        for (i in 0..1) items.performItemClick(items.adapter.getView(i, null, items), i, i.toLong())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return items
    }

    @Test
    fun clearVideoOptionsOfferAudioAndTwoQualitiesAndTheDownloadCompletes() {
        val player = tapDownload(0)
        val options = chooseAudioAndHighVideo()
        // Three options: audio, then the two video qualities, 360p and 180p.
        assertEquals(3, options.adapter.count)
        assertTrue(options.adapter.getItem(1).toString().startsWith("360p"))
        assertTrue(options.adapter.getItem(2).toString().startsWith("180p"))

        // The last video segment's cache span is held, so the download waits there until the row shows its progress.
        val cache = VideoPlayerManager.getDownloadManager(h.app).let { VideoPlayerManager.cache }
        // The cache key is the segment's full URL on the video host. The hole span runs from byte
        // 0 with unset length, and !! fails if another writer already holds the span.
        val held = cache.startReadWriteNonBlocking(h.videoHost.root() + "media/vid-basics-0001/seg4.m4s", 0, C.LENGTH_UNSET.toLong())!!
        // startCommand(0, 1) delivers the add request with no flags and start id 1, so the service
        // begins the download.
        Robolectric.buildService(VdoDownloadService::class.java, addRequest()).create().startCommand(0, 1)
        h.waitFor("the row showing the progress") { rowState(player, 0).endsWith("% downloaded") }
        // Releasing the span lets the download write the last segment and finish.
        cache.releaseHoleSpan(held)
        h.waitFor("the row showing the unit saved") { rowState(player, 0) == "Offline Saved" }

        // The SDK's download index is keyed by the video id.
        val download = VideoPlayerManager.getDownloadManager(h.app).downloadIndex.getDownload("vid-basics-0001")!!
        assertEquals(Download.STATE_COMPLETED, download.state)
        val offline = VideoPlayerManager.getOfflineDirectory(h.app)
        // The poster and the English captions are written under the offline directory, possibly
        // after the download completes, so their arrival is polled.
        h.waitFor("the poster and the captions") {
            File(offline, "posters/poster.png").exists() && File(offline, "captions/vid-basics-0001-en.vtt").exists()
        }
        // Segment requests in the host log prove the media was fetched over the network, not from
        // an earlier cache.
        assertTrue(h.videoHost.requests.toList().any { it.startsWith("GET /media/vid-basics-0001/seg") })
    }

    @Test
    fun protectedVideoDownloadEndsFailedWithTheLicenceError() {
        // Collects every progress report for the vid-basics-0002 check at the end.
        val errors = ArrayList<DownloadTask>()
        val player = tapDownload(1)
        // The listener is registered before the options are chosen, so it sees the reports from
        // the request onward.
        VdoDownloadManager.getInstance(h.app).addListener(object : VdoDownloadManager.DownloadListener {
            override fun onDownloadCompleted(mediaId: String, report: DownloadTask) {}
            override fun onDownloadQueued(id: String, report: DownloadTask) {}
            override fun onDownloadRemoved(id: String) {}
            // Only progress callbacks are recorded; the other callbacks are left empty.
            override fun onDownloadProgress(id: String, report: DownloadTask) { errors.add(report) }
            override fun onDownloadUpdated(mediaId: String, report: DownloadTask) {}
        })
        chooseAudioAndHighVideo()

        h.waitFor("the row showing the failure") { rowState(player, 1) == "failed to download" }
        assertTrue(h.videoHost.licenceRequests.isNotEmpty())
        // The SDK's offline licence error, 1040.
        assertEquals(1040, errors.single { it.info.id == "vid-basics-0002" }.length)
    }

    @Test
    fun moduleDownloadQueuesItsVideosInHighQuality() {
        // Module 1's download control opens a quality dialog, and linearHigh picks the high
        // option.
        openPlayer(1).binding.linearModuleDownload.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.linearHigh)!!.performClick()
        // The DownloadRequest parcel travels in the add intent under the service's request key.
        val request = addRequest().getParcelableExtra<DownloadRequest>(DownloadService.KEY_DOWNLOAD_REQUEST)!!
        // The module's video, with its audio and the video set's first (360p) track.
        assertEquals("vid-basics-0003", request.id)
        // The keys are sorted by group index so their order in the request does not matter. Each
        // StreamKey is (period, group, track): track 0 of group 0 and track 0 of group 1.
        assertEquals(listOf(StreamKey(0, 0, 0), StreamKey(0, 1, 0)), request.streamKeys.sortedBy { it.groupIndex })
    }
}
