package learn.programming.courses.player

import android.content.Intent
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.ArrayList

/** The course player opened on a module (as the module list opens it) plays its first open video. */
@RunWith(RobolectricTestRunner::class)
class CoursePlayerTest {
    private val h = PlayerHarness()

    @After
    fun stop() = h.stop()

    @Test
    fun moduleOpensAndPlaysItsFirstVideo() {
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
        val exo = PlayerHarness.exo(sdk)!!
        h.waitFor("the position to advance") { exo.currentPosition >= 1500 }
        assertTrue(h.videoHost.requests.toList().any { it.startsWith("POST /api/videos/vid-basics-0001/otp") })
        assertTrue(h.videoHost.requests.toList().any { it.matches(Regex("GET /media/vid-basics-0001/v\\d+-seg0\\.m4s")) })
    }
}
