/*
 * Checks the player's remaining controls and its error mapping. The first test calls the licence
 * requester, the DASH and HLS error builders and the message table directly with hand-built
 * exceptions, comparing each resulting code and message pair. The other tests open a season
 * through the harness and drive the conceptual player's control view. They poll ExoPlayer, the
 * caption view, dialogs or the video host until the effect shows. Pausing precedes any
 * exact-position check so the position cannot drift past the expected value.
 */
package learn.programming.courses.player

import android.net.Uri
import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.playback.DashPlaybackSource
import app.playback.HlsPlayer
import app.playback.LicenseRequester
import download.worker.OfflineDatabase
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.MediaDrmCallbackException
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.Shadows.shadowOf
import com.ralronia.aegis.R
import player.data.ErrorMessages
import playback.PlaybackInfo
import java.io.IOException

/** The player's controls beyond play, skip, speed, chapters, caption tracks and lock; the SDK's error codes. */
@RunWith(RobolectricTestRunner::class)
class PlayerControlsTest {
    /**
     * A new harness per test instance, since JUnit 4 builds one instance per test method.
     */
    private val h = PlayerHarness()

    /**
     * Runs after every test, failed ones included.
     */
    @After
    fun stop() = h.stop()

    @Test
    fun errorCodesAndTheLicenceRefusal() {
        val params = PlaybackInfo("otp", null, "info", null, null, false, null, 0, 0, 0, false, false, false, 0, 0,
            arrayOf(), false, true, true, null, HashMap())
        // Returns null when the key request succeeds. On failure, the MediaDrmCallbackException is
        // wrapped in a DrmSessionException, mapped by causeToPair, and copied into a Kotlin Pair
        // so it compares equal to a `to` pair.
        fun keyRequest(alwaysFail: Boolean) = try {
            // The first argument is alwaysFail; the URL points at the licence path for
            // vid-basics-0002 on the video host.
            LicenseRequester(alwaysFail, true, params, null, h.videoHost.root() + "licence/wv/vid-basics-0002", null, null)
                .executeKeyRequest(C.WIDEVINE_UUID, ExoMediaDrm.KeyRequest(byteArrayOf(1, 2), ""))
            null
        } catch (e: MediaDrmCallbackException) {
            DashPlaybackSource.causeToPair(DrmSession.DrmSessionException(e, 0)).let { it.first to it.second }
        }
        // The licence stand-in refuses the key request (403): a permission error.
        assertEquals(2005 to "permission denied", keyRequest(false))
        // One request reached the licence server from the first call.
        assertEquals(1, h.videoHost.licenceRequests.size)
        // Offline key requests are forced to fail before anything is sent.
        assertEquals(6187 to "keys expired", keyRequest(true))
        assertEquals(1, h.videoHost.licenceRequests.size)
        // HTTP failures by request and status.
        val hls = HlsPlayer(h.app, null, null)
        // Builds the source error ExoPlayer would raise for an HTTP status on this URL, then reads
        // the SDK's code and message. The result depends on both values: a 403 on the .m3u8
        // manifest gives 5132, and a 503 on a segment gives 5113.
        fun load(url: String, status: Int) = hls.buildError(ExoPlaybackException.createForSource(
            HttpDataSource.InvalidResponseCodeException(status, null, IOException(), mapOf(), DataSpec(Uri.parse(url)),
                ByteArray(0)), PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)).let { it.errorCode to it.errorMessage }
        assertEquals(5132 to "error getting manifest, invalid request", load(h.videoHost.root() + "media/x/index.m3u8", 403))
        assertEquals(5113 to "network error, server error", load(h.videoHost.root() + "media/x/seg0.aac", 503))
        // A code with no entry falls back to the plain "error" message.
        assertEquals("error", ErrorMessages.getErrorMessage(9999))
    }

    @Test
    fun captionsShowTheCueAtItsTime() {
        val (_, sdk) = h.openSeason()
        h.waitFor("the second cue") { sdk.captionView.text == "Part 2: Breaking a problem down" }
        // The cue is checked against the position, so the caption must be the one timed between 2
        // and 4 seconds.
        assertTrue(PlayerHarness.exo(sdk)!!.currentPosition in 2000L until 4000L)
    }

    @Test
    fun captionSearchJumpsToTheLine() {
        val (screen, sdk) = h.openSeason()
        // Paused so that, after the jump, the position stays at exactly 8000 ms.
        PlayerHarness.exo(sdk)!!.playWhenReady = false
        val controls = screen.binding.playerControlView
        // The search button becomes visible later than the player opens, so the test waits before
        // clicking it.
        h.waitFor("the search button") { controls.searchButton.visibility == View.VISIBLE }
        controls.searchButton.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Passing true submits the query, which starts the search.
        dialog.findViewById<SearchView>(R.id.et_search)!!.setQuery("Part 5", true)
        val results = dialog.findViewById<RecyclerView>(R.id.rv_search_result)!!
        h.waitFor("the matching line") { results.adapter!!.itemCount == 1 }
        // Explicit layout so the first result row exists as a child.
        results.measure(0, 0); results.layout(0, 0, 1000, 1000)
        // The "00:08" start time matches the 8000 ms jump checked below.
        assertEquals("00:08", results.getChildAt(0).findViewById<TextView>(R.id.tv_start_time)!!.text.toString())
        results.getChildAt(0).performClick()
        h.waitFor("the jump") { PlayerHarness.exo(sdk)!!.currentPosition == 8000L }
        // Picking a result also closes the search dialog.
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun playingAgainOffersToResumeAtTheSavedPosition() {
        val (screen, sdk) = h.openSeason()
        PlayerHarness.exo(sdk)!!.seekTo(8000)
        // The saved position is stored by video id; it is read as an Int, and 0 when nothing is
        // stored yet.
        val saved = { OfflineDatabase.getInstance(h.app).getPosition("vid-concept-0001")?.toInt() ?: 0 }
        h.waitFor("the saved position") { saved() >= 8000 }
        // The position is taken once it is saved, so later drift does not move the target.
        val position = saved()
        // Loading the same playback info again brings up the resume prompt for the saved position.
        screen.localPlayer.load(screen.playbackInfo)
        h.waitFor("the resume prompt") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The positive button accepts resuming.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Playback must be running and at or past the saved position, which rules out a restart
        // from 0.
        h.waitFor("playback from there") { PlayerHarness.exo(sdk)!!.let { it.isPlaying && it.currentPosition >= position } }
    }

    @Test
    fun pausedPlaybackStillSendsHeartbeats() {
        val (_, sdk) = h.openSeason()
        PlayerHarness.exo(sdk)!!.playWhenReady = false
        // The raw string keeps the backslash literal, matching the JSON's escaped slash in the
        // heartbeat path.
        h.waitFor("a heartbeat", java.time.Duration.ofMillis(250)) { h.videoHost.telemetryUpdates().any { it.contains("""beats\/-","value":{"t"""") } }
    }

    @Test
    fun fullscreenButtonsTurnTheScreen() {
        val (screen, _) = h.openSeason()
        val controls = screen.binding.playerControlView
        controls.enterFullscreenButton.performClick()
        // The enter button asks for sensor landscape and marks the controls as fullscreen; the
        // exit button asks for sensor portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.requireActivity().requestedOrientation)
        assertTrue(controls.isFullscreen)
        controls.exitFullscreenButton.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, screen.requireActivity().requestedOrientation)
    }

    @Test
    fun controlsHideByThemselves() {
        val (screen, sdk) = h.openSeason()
        val controls = screen.binding.playerControlView
        // A tap shows the panel if it is hidden, so the wait always starts from visible controls.
        if (!controls.isControlPanelVisible) controls.performClick()
        h.waitFor("the controls to hide") { !controls.isControlPanelVisible }
        // The loader is expected to be gone too once playback has settled.
        assertEquals(View.GONE, controls.loaderView.visibility)
    }

    @Test
    fun loaderShowsWhileTheStreamBuffers() {
        val (screen, sdk) = h.openSeason()
        val exo = PlayerHarness.exo(sdk)!!
        val loader = screen.binding.playerControlView.loaderView
        // While the video host's request log is held it answers nothing: the stream, dropped and prepared again, buffers.
        synchronized(h.videoHost.requests) {
            // Stopping and preparing again drops the loaded stream, so it must be fetched from the
            // host anew.
            exo.stop(); exo.prepare()
            h.waitFor("buffering") { exo.playbackState == Player.STATE_BUFFERING && loader.visibility == View.VISIBLE }
        }
        // Leaving the synchronized block releases the log, so the host answers and playback
        // reaches READY.
        h.waitFor("playback") { exo.playbackState == Player.STATE_READY }
        assertEquals(View.GONE, loader.visibility)
    }

    @Test
    fun draggingTheSeekBarSeeksOnRelease() {
        val (screen, sdk) = h.openSeason()
        val exo = PlayerHarness.exo(sdk)!!
        exo.playWhenReady = false
        val bar = screen.binding.playerControlView.seekBar
        // The track between the paddings is exactly 1000 px wide, so x maps a fraction of the bar
        // to a pixel: part 0.5 is paddingLeft + 500.
        bar.measure(0, 0); bar.layout(0, 0, 1000 + bar.paddingLeft + bar.paddingRight, 60)
        val x = { part: Float -> bar.paddingLeft + 1000 * part }
        for ((action, part) in listOf(MotionEvent.ACTION_DOWN to 0.1f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_UP to 0.5f))
            // Touches go down at 10%, move to 50% and lift at 50%. y = 30 is the middle of the 60
            // px bar.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x(part), 30f, 0))
        // The player must end at the bar's progress, so the seek follows the release point.
        h.waitFor("the seek") { exo.currentPosition == bar.progress.toLong() }
        // The range allows slack around the halfway position.
        assertTrue(bar.progress in 6000..8000)
    }

    @Test
    fun qualityMenuSetsAndClearsTheVideoTrack() {
        val (screen, sdk) = h.openSeason()
        val exo = PlayerHarness.exo(sdk)!!
        val quality = screen.binding.playerControlView.qualityButton
        // Each call reopens the menu, checks its three items and clicks the one at this index.
        fun choose(item: Int) = quality.performClick().also {
            val menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
            assertEquals(listOf("140kbps  •  < 1 MB", "70kbps  •  < 1 MB", "Auto"), menu.items.map { it.toString() })
            menu.clickOnItem(item)
        }
        // Item 1 is the 70kbps entry, expected to be the 180-pixel-high video track.
        choose(1)
        h.waitFor("the low quality") { exo.videoFormat?.height == 180 }
        // A single override holds track index 1 of its group.
        assertEquals(listOf(1), exo.trackSelectionParameters.overrides.values.single().trackIndices)
        // Item 2, "Auto", removes every override, and the controller reports adaptive playback.
        choose(2)
        h.waitFor("auto quality") { exo.trackSelectionParameters.overrides.isEmpty() }
        assertTrue(sdk.controller!!.player!!.isAdaptive)
    }
}
