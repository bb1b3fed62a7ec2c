package learn.programming.courses.player

import android.content.Intent
import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.ralronia.aegis.player.VdoPlayerSupportFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.responses.course.CourseResponse
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.ArrayList

/**
 * The course player opened on a module (as the module list opens it) plays its first open video; the
 * SDK's control view drives it and shows a protected unit's licence error.
 */
@RunWith(RobolectricTestRunner::class)
class CoursePlayerTest {
    private val h = PlayerHarness()

    @After
    fun stop() = h.stop()

    /** Opens the course player on the first module, as the module list does, and waits for playback. */
    private fun openFirstModule(): Pair<PhitronPlayerActivity, ExoPlayer> {
        h.signIn()
        val token = runBlocking { h.app.userPreferences.authToken.first() }
        val course = runBlocking {
            RemoteDataSource().buildApi(UserApi::class.java, token).getCourse("c-basics") as CourseResponse
        }
        val module = course.data.milestone[0].module[0]
        val intent = Intent(h.app, PhitronPlayerActivity::class.java)
            .putParcelableArrayListExtra("extra_units", ArrayList(module.unit))
            .putExtra("module_id", module._id).putExtra("course_id", "c-basics").putExtra("all_open", true)
        val player = Robolectric.buildActivity(PhitronPlayerActivity::class.java, intent).setup().get()
        val sdk = player.supportFragmentManager.findFragmentById(R.id.playerFragment) as VdoPlayerSupportFragment
        h.waitFor("playback") { PlayerHarness.exo(sdk)?.playbackState == Player.STATE_READY }
        return player to PlayerHarness.exo(sdk)!!
    }

    @Test
    fun moduleOpensAndPlaysItsFirstVideo() {
        val (_, exo) = openFirstModule()
        h.waitFor("the position to advance") { exo.currentPosition >= 1500 }
        assertTrue(h.videoHost.requests.toList().any { it.startsWith("POST /api/videos/vid-basics-0001/otp") })
        assertTrue(h.videoHost.requests.toList().any { it.matches(Regex("GET /media/vid-basics-0001/v\\d+-seg0\\.m4s")) })
    }

    @Test
    fun controlsDriveThePlayerAndShowTheLicenceError() {
        val (player, exo) = openFirstModule()
        val controls = player.binding.playerControlView
        controls.pauseButton.performClick()
        assertFalse(exo.playWhenReady)
        // +10 s from the start of this 10 s video reaches its end; played on, the player goes on to
        // the next unit, a protected one, whose licence the video host refuses.
        controls.fastForwardButton.performClick()
        h.waitFor("the forward skip") { exo.currentPosition > exo.duration - 1000 }
        controls.playButton.performClick()
        h.waitFor("the next unit") { player.currentUnit?._id == "b-u-2" }
        h.waitFor("the licence error") { controls.errorTextView.visibility == View.VISIBLE }
        assertEquals(" An error occurred: 2005 Tap to retry", controls.errorTextView.text.toString())
    }
}
