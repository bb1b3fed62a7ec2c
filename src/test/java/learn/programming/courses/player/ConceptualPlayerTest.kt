package learn.programming.courses.player

import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.ralronia.aegis.player.VdoPlayerSupportFragment
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The conceptual-session player: tapping a season plays its first video unit through the SDK. */
@RunWith(RobolectricTestRunner::class)
class ConceptualPlayerTest {
    private val h = PlayerHarness()

    @After
    fun stop() = h.stop()

    @Test
    fun seasonPlaysItsFirstVideo() {
        h.signIn()
        val home = h.home()
        val nav = h.nav(home)
        nav.navigate(R.id.conceptualSessionFragment)
        h.waitFor("the season list") { (home.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount ?: 0) > 0 }
        val list = home.findViewById<RecyclerView>(R.id.recycler)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        list.getChildAt(0).performClick()
        h.waitFor("the conceptual player") { nav.currentDestination?.id == R.id.conceptualPlayerFragment }

        val host = home.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        val screen = host.childFragmentManager.primaryNavigationFragment as ConceptualPlayerFragment
        val sdk = screen.childFragmentManager.findFragmentById(R.id.vdo_player_fragment) as VdoPlayerSupportFragment
        h.describe = { val v = PlayerHarness.videoPlayer(sdk); "player=$v state=${v?.state} session=${v?.session} engine=${(v?.session?.engine as app.playback.HlsPlayer?)?.let { "loaded=${it.loaded} stopped=${it.stopped} dis=${it.disabled} req=${it.session} url=${it.manifestUrl}" }} exo=${PlayerHarness.exo(sdk)?.playbackState} err=${PlayerHarness.exo(sdk)?.playerError}" }
        h.waitFor("playback") { PlayerHarness.exo(sdk)?.playbackState == Player.STATE_READY }
        val exo = PlayerHarness.exo(sdk)!!
        val start = exo.currentPosition
        h.waitFor("the position to advance") { exo.currentPosition >= start + 1000 }
        assertTrue(h.videoHost.requests.any { it.startsWith("POST /api/videos/vid-concept-0001/otp") })
        assertEquals(true, exo.playWhenReady)
    }
}
