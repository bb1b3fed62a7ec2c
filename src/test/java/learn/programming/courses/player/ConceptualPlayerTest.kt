/*
 * Drives the conceptual-session player under Robolectric. Each test opens a season through the
 * harness, which returns the player fragment and its SDK fragment. It then acts on the fragment's
 * binding or on the SDK's ExoPlayer and polls until the player or the harness's video host and
 * backend record the effect. Polling with h.waitFor is used instead of asserting at once because
 * playback, seeks, track changes and network replies settle asynchronously. The private helpers
 * open menus, lay out the unit list and read selected caption tracks, so clicks land on real bound
 * views.
 */
package learn.programming.courses.player

import android.view.View
import android.widget.TextView
import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.ralronia.aegis.player.VdoPlayerSupportFragment
import learn.programming.courses.phitron.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The conceptual-session player: tapping a season plays its first video unit through the SDK. */
@RunWith(RobolectricTestRunner::class)
class ConceptualPlayerTest {
    /**
     * JUnit 4 builds a fresh test instance for each test method, so each test gets its own
     * harness.
     */
    private val h = PlayerHarness()

    @After
    fun stop() = h.stop()

    @Test
    fun seasonPlaysItsFirstVideo() {
        val (_, sdk) = h.openSeason()
        val exo = PlayerHarness.exo(sdk)!!
        // The start position is taken after opening, so a 1000 ms advance proves playback is
        // moving, not merely ready.
        val start = exo.currentPosition
        h.waitFor("the position to advance") { exo.currentPosition >= start + 1000 }
        // An OTP request for this video id shows that the SDK asked the video host for playback
        // credentials for the first unit.
        assertTrue(h.videoHost.requests.toList().any { it.startsWith("POST /api/videos/vid-concept-0001/otp") })
        assertEquals(true, exo.playWhenReady)
    }

    @Test
    fun protectedUnitStopsAtTheLicenceError() {
        val (screen, _) = h.openSeason()
        val units = screen.binding.recyclerViewUnits
        units.measure(0, 0); units.layout(0, 0, 1000, 4000)
        // Child 2 is the third unit, "Debugging mindset" in seasonListsItsUnits, which this test
        // expects to need a licence.
        units.getChildAt(2).performClick()
        val error = screen.binding.playerControlView.errorTextView
        h.waitFor("the licence error") { error.visibility == View.VISIBLE }
        // A recorded licence request shows that the error followed a real key request rather than
        // failing before one was sent.
        assertTrue(h.videoHost.licenceRequests.isNotEmpty())
        // The licence server's refusal of a key request (403) is the SDK's error 2005, offered for retry.
        assertEquals(" An error occurred: 2005 Tap to retry", error.text.toString())
    }

    @Test
    fun skipsTenSecondsForwardAndBack() {
        val (screen, sdk) = h.openSeason()
        val exo = PlayerHarness.exo(sdk)!!
        // Pausing keeps the position from drifting, so each skip can be checked against fixed
        // bounds.
        exo.playWhenReady = false
        val controls = screen.binding.playerControlView
        val start = exo.currentPosition
        controls.fastForwardButton.performClick()
        h.waitFor("the forward skip") { exo.currentPosition >= start + 10_000 }
        controls.rewindButton.performClick()
        // The range excludes start + 10_000, so a rewind that did nothing fails. Example: start
        // 1200 skips forward to at least 11200, and a working rewind lands at or after 1200 but
        // below 11200.
        h.waitFor("the backward skip") { exo.currentPosition in start until start + 10_000 }
    }

    @Test
    fun playbackIsReportedToTheTelemetryStandIn() {
        h.openSeason()
        h.waitFor("the load and end events", java.time.Duration.ofMillis(250)) {
            // The telemetry updates are joined and searched for the JSON name fields. Both the
            // loaded and the videoEnded events must have been sent before the wait ends.
            val updates = h.videoHost.telemetryUpdates().joinToString()
            updates.contains("\"name\":\"loaded\"") && updates.contains("\"name\":\"videoEnded\"")
        }
        // Both events must belong to a single telemetry session on the video host.
        assertEquals(1, h.videoHost.sessions.size)
    }

    /** Opens a control-view menu with its button and picks the item with this label. */
    private fun pick(button: View, label: String) {
        button.performClick()
        val menu = ShadowAlertDialog.getLatestAlertDialog()
        // Labels come from the dialog adapter's items via toString. The assertion message lists
        // them, so a missing label shows what was offered.
        val labels = (0 until menu.listView.adapter.count).map { menu.listView.adapter.getItem(it).toString() }
        val index = labels.indexOf(label)
        assertTrue("$label in $labels", index >= 0)
        // The index is passed both as the position and as the item id.
        menu.listView.performItemClick(null, index, index.toLong())
    }

    @Test
    fun speedMenuSetsThePlaybackSpeed() {
        val (screen, sdk) = h.openSeason()
        pick(screen.binding.playerControlView.speedButton, "1.5x")
        // 1.5f is exactly representable as a float, so comparing it with == is reliable.
        h.waitFor("the new speed") { PlayerHarness.exo(sdk)!!.playbackParameters.speed == 1.5f }
    }

    @Test
    fun chapterMenuSeeksToTheChapter() {
        val (screen, sdk) = h.openSeason()
        val exo = PlayerHarness.exo(sdk)!!
        // Playback is paused so the position stays at the chapter start and the exact 7_000L
        // comparison can hold.
        exo.playWhenReady = false
        pick(screen.binding.playerControlView.chaptersButton, "Walkthrough")
        h.waitFor("the chapter start") { exo.currentPosition == 7_000L }
    }

    /** The languages of the caption tracks ExoPlayer has selected. */
    private fun selectedCaptions(sdk: VdoPlayerSupportFragment) = PlayerHarness.exo(sdk)!!.currentTracks.groups
        .filter { it.type == com.google.android.exoplayer2.C.TRACK_TYPE_TEXT && it.isSelected }
        .map { it.getTrackFormat(0).language }

    @Test
    fun captionsMenuPicksTheLanguageOrTurnsThemOff() {
        val (screen, sdk) = h.openSeason()
        val controls = screen.binding.playerControlView
        // English is expected as the selected caption track before any menu choice.
        h.waitFor("the default English captions") { selectedCaptions(sdk) == listOf("en") }
        pick(controls.captionsButton, "Español")
        h.waitFor("the Spanish captions") { selectedCaptions(sdk) == listOf("es") }
        // The "off" label is read from the SDK's string resource, so the test follows that
        // resource's text.
        pick(controls.captionsButton, h.app.getString(R.string.vdo_turn_off_captions))
        h.waitFor("no captions") { selectedCaptions(sdk).isEmpty() }
    }

    @Test
    fun lockHidesTheControlsUntilUnlocked() {
        val (screen, _) = h.openSeason()
        val controls = screen.binding.playerControlView
        // Pressing unlockButton hides the controls layout and shows lockButton; pressing
        // lockButton then brings the controls back.
        controls.unlockButton.performClick()
        assertEquals(View.INVISIBLE, controls.controlsLayout.visibility)
        assertEquals(View.VISIBLE, controls.lockButton.visibility)
        controls.lockButton.performClick()
        assertEquals(View.VISIBLE, controls.controlsLayout.visibility)
    }

    @Test
    fun expiredTokenErrorRetriesWithNewParams() {
        val (screen, sdk) = h.openSeason()
        h.videoHost.expireTokens()
        // The video host now refuses tokens, and the same playbackInfo is loaded again, so its
        // existing credentials must fail.
        screen.localPlayer.load(screen.playbackInfo)
        val error = screen.binding.playerControlView.errorTextView
        h.waitFor("the expired-token error") { error.visibility == View.VISIBLE }
        // Only the first 13 characters are compared, so the rest of the message is not pinned.
        assertEquals("Error: 2013. ", error.text.toString().take(13))
        // Tapping the error text is the retry path.
        error.performClick()
        h.waitFor("playback from a new token") {
            // Two OTP requests in all means the retry fetched a token beyond the one used at
            // opening. The READY state shows that playback resumed with it.
            h.videoHost.requests.toList().count { it.startsWith("POST /api/videos/vid-concept-0001/otp") } == 2 &&
                PlayerHarness.exo(sdk)?.playbackState == Player.STATE_READY
        }
    }

    @Test
    fun watermarkShowsTheSignedInUser() {
        val (_, sdk) = h.openSeason()
        // The watermark is added asynchronously, so the test waits for it before reading the first
        // entry.
        h.waitFor("the watermark") { sdk.watermarkView.watermarks.isNotEmpty() }
        assertEquals("student@example.com", sdk.watermarkView.watermarks[0].text)
    }

    /** The unit row at this position, laid out so it can be clicked. */
    private fun row(screen: ConceptualPlayerFragment, position: Int): View {
        val units = screen.binding.recyclerViewUnits
        // Laying the list out explicitly at 1000x4000 gives it room to bind its first rows.
        // Without this, the view-holder lookup may return null and the !! would throw.
        units.measure(0, 0); units.layout(0, 0, 1000, 4000)
        return units.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun subtitle(screen: ConceptualPlayerFragment, position: Int) =
        row(screen, position).findViewById<TextView>(R.id.textViewConceptualSubTitle)!!.text.toString()

    @Test
    fun seasonListsItsUnits() {
        val (screen, _) = h.openSeason()
        assertEquals(listOf("Breaking a problem down", "Notes: pseudocode", "Debugging mindset"),
            (0..2).map { row(screen, it).findViewById<TextView>(R.id.textViewConceptualUnitName)!!.text.toString() })
        // "14 minutes" is the first unit's subtitle when nothing is downloaded.
        assertEquals("14 minutes", subtitle(screen, 0))
    }

    @Test
    fun postUnitOpensItsDialog() {
        val (screen, _) = h.openSeason()
        // Row 1 is the "Notes: pseudocode" unit, which opens a text dialog instead of playing.
        row(screen, 1).performClick()
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textViewDialog)!!
        assertEquals("Write the steps in plain words before you write code.", text.text.toString().trim())
    }

    @Test
    fun watchingIsReportedToTheBackend() {
        h.openSeason()
        // Play reports are looked up by the signed-in account's email; exactly one is expected.
        h.waitFor("the play report") { h.backend.state().conceptualPlays("student@example.com").size == 1 }
        assertTrue(h.backend.state().conceptualPlays("student@example.com")[0].getAsJsonObject("data").has("otp"))
    }

    @Test
    fun downloadIconHandsTheUnitToTheSdk() {
        val (screen, _) = h.openSeason()
        row(screen, 0).findViewById<View>(R.id.imageViewConceptualDownload)!!.performClick()
        // The tap makes the SDK fetch the video's metadata from the video host, which is the first
        // step of offering download options.
        h.waitFor("the SDK's download options request") { "GET /api/meta/vid-concept-0001" in h.videoHost.requests.toList() }
        assertTrue(ShadowToast.showedToast("Video Added to download list"))
    }
}
