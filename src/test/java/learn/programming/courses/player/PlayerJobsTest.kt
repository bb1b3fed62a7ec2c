/*
 * Drives the course player end to end through Robolectric. openFirstModule signs in, selects the
 * c-basics course, opens home, waits for the milestone tree and watch history, taps a milestone
 * and a module, and builds PhitronPlayerActivity from the intent home started. Each test then
 * polls through the shared PlayerHarness until lock states, playback or a started activity appear,
 * and checks both the screen and the backend stub's recorded state. The harness owns the stubs and
 * global settings, so its stop runs after every test.
 */
package learn.programming.courses.player

import android.content.Intent
import android.app.AlertDialog
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.play.core.review.testing.FakeReviewManager
import com.ralronia.aegis.player.VdoPlayerSupportFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.assignment.AssignmentActivity
import learn.programming.courses.ui.posttype.PostTypeActivity
import learn.programming.courses.ui.quiz.QuizActivity
import learn.programming.courses.ui.search.SearchPlayerActivity
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity
import org.junit.After
import java.net.HttpURLConnection
import java.net.URL
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.android.controller.ActivityController

/** The course player's unit list, watch history, unlocking, quiz and post units, from home's module list. */
@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own harness and its own
     * stubs.
     */
    private val h = PlayerHarness()

    /**
     * Runs even when a test fails, so players are released and stubs stopped before the next test.
     */
    @After
    fun stop() = h.stop()

    /** Signs the student in, opens home on c-basics and taps the milestone's first module, as a user does. */
    private fun openFirstModule(milestone: Int = 0, module: Int = 0): ActivityController<PhitronPlayerActivity> {
        h.signIn()
        runBlocking { h.app.userPreferences.saveUserCourse("c-basics") }
        val home = h.home()
        // Re-measures and lays out on every lookup, so rows added since the last call become
        // children that childCount and getChildAt see.
        val tree = { id: Int -> home.findViewById<RecyclerView>(id)!!.also { it.measure(0, 0); it.layout(0, 0, 1000, 4000) } }
        // Waits for both the milestone rows and exactly three stored history entries, so the
        // module screen opens with watch history already loaded.
        h.waitFor("the tree and the history") {
            (tree(R.id.recyclerViewMileStones).childCount > 0) &&
                runBlocking { h.app.database.historyDao().getAllHistories().first().size } == 3
        }
        tree(R.id.recyclerViewMileStones).getChildAt(milestone).performClick()
        // The chosen milestone must show exactly two modules; any other count keeps waiting until
        // waitFor times out.
        h.waitFor("the modules") { tree(R.id.recyclerViewModules).childCount == 2 }
        // A real 300 ms pause lets work on other threads post its results, which idle then runs on
        // the main looper before the module tap.
        Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle()
        tree(R.id.recyclerViewModules).getChildAt(module).performClick()
        // nextStartedActivity consumes the intent home fired for the module, so the player is
        // built with the extras a real launch would carry.
        return Robolectric.buildActivity(PhitronPlayerActivity::class.java, shadowOf(home).nextStartedActivity).setup()
    }

    private fun units(player: PhitronPlayerActivity): List<Unit> = player.unitAdapter.currentList

    /**
     * The index is a child position, which equals the adapter position only while the list is
     * scrolled to the top.
     */
    private fun row(player: PhitronPlayerActivity, index: Int) =
        player.binding.unitRecyclerView.also { it.measure(0, 0); it.layout(0, 0, 1000, 4000) }.getChildAt(index)

    @Test
    fun unitListLocksUnitsAndPlaysTheFirstOpenVideo() {
        val player = openFirstModule().get()
        // In the first module the first three units are open and the fourth is locked; the player
        // must choose b-u-1, the first open video, and show its name as the toolbar title.
        h.waitFor("lock states") { units(player).map { it.isLocked } == listOf(false, false, false, true) }
        assertEquals("b-u-1", player.currentUnit?._id)
        assertEquals(units(player)[0].name, player.binding.toolbar.title.toString())
    }

    @Test
    fun leavingAVideoPostsItsWatchHistory() {
        val controller = openFirstModule()
        val sdk = controller.get().supportFragmentManager.findFragmentById(R.id.playerFragment) as VdoPlayerSupportFragment
        h.waitFor("playback") { PlayerHarness.exo(sdk)?.playbackState == Player.STATE_READY }
        // Two seconds of playback position matches the totalPlayed of at least 2 checked below.
        h.waitFor("two seconds watched") { PlayerHarness.exo(sdk)!!.currentPosition >= 2000 }
        controller.get().onBackPressed()
        // Going back and then pausing, stopping and destroying the activity is the exit after
        // which the history must reach the backend.
        controller.pause().stop().destroy()
        h.waitFor("the history at the backend") { h.backend.state().videoHistory("student@example.com").isNotEmpty() }
        val history = h.backend.state().videoHistory("student@example.com")[0]
        assertEquals("b-u-1", history.get("unitId").asString)
        assertEquals("c-basics", history.get("courseId").asString)
        assertTrue(history.get("totalPlayed").asInt >= 2)
    }

    @Test
    fun finishingAVideoPlaysTheNextUnit() {
        val player = openFirstModule().get()
        val sdk = player.supportFragmentManager.findFragmentById(R.id.playerFragment) as VdoPlayerSupportFragment
        h.waitFor("the first video") { PlayerHarness.exo(sdk)?.playbackState == Player.STATE_READY }
        // Seeking to 300 ms before the end lets the video finish within a few clock steps of
        // waitFor, which triggers the move to the next unit.
        PlayerHarness.exo(sdk)!!.let { it.seekTo(it.duration - 300) }
        h.waitFor("the next video") { player.currentUnit?._id == "b-u-2" }
        assertEquals(units(player)[1].name, player.binding.toolbar.title.toString())
        // The next unit's video needs its own token from the video host, seen as a POST to that
        // video's otp path in the host's request log.
        h.waitFor("its token") { h.videoHost.requests.toList().any { it.startsWith("POST /api/videos/vid-basics-0002/otp") } }
    }

    @Test
    fun lockedPostIsUnlockedAndOpensWithItsExtras() {
        val player = openFirstModule().get()
        h.waitFor("lock states") { units(player).lastOrNull()?.isLocked == true }
        // Row 3 is the locked post b-u-4; tapping it must mark the unit completed at the backend
        // and start the post screen with its id and type as extras.
        row(player, 3).performClick()
        h.waitFor("the post screen") { shadowOf(player).peekNextStartedActivity() != null }
        val post = shadowOf(player).nextStartedActivity
        assertEquals(PostTypeActivity::class.java.name, post.component?.className)
        assertEquals("b-u-4", post.getStringExtra("unit_id"))
        assertEquals("post", post.getStringExtra("unit_type"))
        assertTrue(h.backend.state().completedUnits("student@example.com").contains("b-u-4"))
        // The list then refreshes and shows the post as unlocked.
        h.waitFor("the post unlocked in the list") { units(player)[3].isLocked == false }
    }

    @Test
    fun quizUnitOpensTheQuizScreen() {
        val player = openFirstModule().get()
        h.waitFor("lock states") { units(player).map { it.isLocked } == listOf(false, false, false, true) }
        // Row 2 is the quiz b-u-3; the started intent is read right after the click without
        // waiting, so the quiz screen must start synchronously from the tap.
        row(player, 2).performClick()
        val quiz = shadowOf(player).nextStartedActivity
        assertEquals(QuizActivity::class.java.name, quiz.component?.className)
        assertEquals("b-u-3", quiz.getStringExtra("unit_id"))
    }

    @Test
    fun postShowsItsBodyAndMarkingItDoneGoesBack() {
        h.signIn()
        runBlocking { h.app.userPreferences.saveUserCourse("c-basics") }
        // Builds the post screen directly with the three extras the player sends, skipping the
        // unit list.
        val intent = Intent(h.app, PostTypeActivity::class.java).putExtra("unit_id", "b-u-4")
            .putExtra("unit_type", "post").putExtra("unit_name", "Notes")
        val post = Robolectric.buildActivity(PostTypeActivity::class.java, intent).setup().get()
        h.waitFor("the post") { post.binding.textViewBody.text.isNotEmpty() }
        assertTrue(post.findViewById<TextView>(R.id.textViewTitle)!!.text.isNotEmpty())
        // Marking the post done must both finish the screen and record b-u-4 as completed at the
        // backend.
        post.binding.buttonDone.performClick()
        h.waitFor("going back") { post.isFinishing }
        assertTrue(h.backend.state().completedUnits("student@example.com").contains("b-u-4"))
    }

    /** Taps the first unit of the unreleased module b-mod-3 and accepts the early-release offer under its countdown. */
    private fun acceptEarlyRelease(player: PhitronPlayerActivity) {
        h.waitFor("lock states") { units(player).firstOrNull()?.isLocked == true }
        row(player, 0).performClick()
        h.waitFor("the offer") { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        val offer = ShadowAlertDialog.getLatestDialog() as AlertDialog
        // The offer's message must contain this countdown text;
        // theCountdownReadsTheReleaseTimeAsUtcOutsideUtc relies on this check for its result.
        assertTrue(offer.findViewById<TextView>(android.R.id.message)!!.text.contains("47 : "))
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun enoughGemsOpenTheUnreleasedModule() {
        val player = openFirstModule(milestone = 1).get()
        acceptEarlyRelease(player)
        // Accepting with enough gems grants early access and raises the stub's used-gem count for
        // the student to 2.
        h.waitFor("early access") { player.earlyAccessGranted }
        assertEquals(2, h.backend.state().usedGem("student@example.com"))
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the confirmation dialog is closed, tapping the first unit must play b-u-8 and
        // record it as completed.
        row(player, 0).performClick()
        h.waitFor("the first unit playing") { player.currentUnit?._id == "b-u-8" }
        assertTrue(h.backend.state().completedUnits("student@example.com").contains("b-u-8"))
    }

    @Test
    fun theCountdownReadsTheReleaseTimeAsUtcOutsideUtc() {
        // The default zone is process-wide, so it is restored in finally to keep other tests in
        // the same JVM on the original zone; the countdown assertion inside acceptEarlyRelease is
        // the real check.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"))
        try {
            acceptEarlyRelease(openFirstModule(milestone = 1).get())
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun tooFewGemsSaySo() {
        val player = openFirstModule(milestone = 1).get()
        // The balance is set to zero after the player is open but before the offer is accepted, so
        // only the purchase sees the empty balance.
        h.backend.state().setTotalGem("student@example.com", 0)
        acceptEarlyRelease(player)
        h.waitFor("the message") { shadowOf(ShadowAlertDialog.getLatestDialog() as AlertDialog).message?.contains("wrong") == true }
        // The refused purchase leaves the used-gem count at 1 and early access not granted.
        assertEquals(1, h.backend.state().usedGem("student@example.com"))
        assertTrue(!player.earlyAccessGranted)
    }

    @Test
    fun searchPlaysTheUnitItOpened() {
        h.signIn()
        runBlocking { h.app.userPreferences.saveUserCourse("c-basics") }
        val home = h.home()
        h.waitFor("the tree") { (home.findViewById<RecyclerView>(R.id.recyclerViewMileStones)?.adapter?.itemCount ?: 0) > 0 }
        home.findViewById<android.view.View>(R.id.searchButton)!!.performClick()
        // A lambda, so each poll looks the units list up again and lays it out, since the view may
        // not exist right after the search tap.
        val list = { home.findViewById<RecyclerView>(R.id.recyclerViewUnits)?.also { it.measure(0, 0); it.layout(0, 0, 1000, 4000) } }
        // The search lists five units for this course; the first is the one titled Installing a
        // compiler, checked against the toolbar below.
        h.waitFor("the units") { list()?.childCount == 5 }
        list()!!.getChildAt(0).performClick()
        val player = Robolectric.buildActivity(SearchPlayerActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val sdk = player.supportFragmentManager.findFragmentById(R.id.playerFragment) as VdoPlayerSupportFragment
        h.waitFor("playback") { PlayerHarness.exo(sdk)?.playbackState == Player.STATE_READY }
        assertEquals("Installing a compiler", player.binding.toolbar.title.toString())
    }

    @Test
    fun assignmentUnitOpensTheAssignmentScreen() {
        val player = openFirstModule(module = 1).get()
        // The second module opens with all three units locked.
        h.waitFor("lock states") { units(player).map { it.isLocked } == listOf(true, true, true) }
        val token = runBlocking { h.app.userPreferences.authToken.first() }
        // Completes b-u-4 and b-u-5 directly at the backend with the stored token, so the
        // assignment b-u-6 is open there when row 1 is tapped, although the loaded list showed it
        // locked.
        for (id in listOf("b-u-4", "b-u-5")) (URL(h.backend.baseUrl() + "unit/unit-history").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true; setRequestProperty("Authorization", "Bearer $token")
            // Opening the input stream sends each request and waits for its reply before the next
            // one.
            outputStream.use { it.write("unitId=$id".toByteArray()) }; inputStream.close()
        }
        row(player, 1).performClick()
        h.waitFor("the assignment screen") { shadowOf(player).peekNextStartedActivity() != null }
        val assignment = shadowOf(player).nextStartedActivity
        assertEquals(AssignmentActivity::class.java.name, assignment.component?.className)
        assertEquals("b-u-6", assignment.getStringExtra("unit_id"))
        assertEquals("assignment", assignment.getStringExtra("unit_type"))
        assertEquals("Assignment: number patterns", assignment.getStringExtra("unit_name"))
    }

    @Test
    fun finishingTheLastUnitAsksForAReviewFirst() {
        val player = openFirstModule().get()
        // Play grants a review (its test manager's review info stands in for the store's).
        player.reviewInfo = FakeReviewManager(h.app).requestReviewFlow().result
        val sdk = player.supportFragmentManager.findFragmentById(R.id.playerFragment) as VdoPlayerSupportFragment
        h.waitFor("the first video") { PlayerHarness.exo(sdk)?.playbackState == Player.STATE_READY }
        PlayerHarness.exo(sdk)!!.let { it.seekTo(it.duration - 300) }
        // With review info set, the end of the first video must start the review flow before the
        // next unit plays.
        h.waitFor("the review") { shadowOf(player).peekNextStartedActivity() != null }
        val review = shadowOf(player).nextStartedActivity
        // The review flow opens Play Core's dialog wrapper activity, whose ResultReceiver extra
        // carries the flow's result back.
        assertEquals("com.google.android.play.core.common.PlayCoreDialogWrapperActivity", review.component!!.className)
        // Sending result code 1 through the receiver completes the review flow, after which the
        // player must thank the user, move to b-u-2 and record the review as submitted.
        review.getParcelableExtra<android.os.ResultReceiver>("result_receiver")!!.send(1, null)
        h.waitFor("the next video") { player.currentUnit?._id == "b-u-2" }
        assertEquals("Thanks for your rating.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        h.waitFor("the review noted") { runBlocking { h.app.userPreferences.isReviewSubmitted().first() } == true }
    }

    /** A short screen leaves room for about one row, so the list must scroll to the unit playing. */
    @Test
    @Config(qualifiers = "h300dp")
    fun theListScrollsToTheUnitPlaying() {
        val player = openFirstModule().get()
        val sdk = player.supportFragmentManager.findFragmentById(R.id.playerFragment) as VdoPlayerSupportFragment
        h.waitFor("the first video") { PlayerHarness.exo(sdk)?.playbackState == Player.STATE_READY }
        // The student scrolls down to the second unit, taps it and scrolls back up.
        val list = player.binding.unitRecyclerView.also { it.scrollToPosition(1) }
        // The row at position 1 exists only once the scroll has been laid out, so the test waits
        // for its view holder before tapping it.
        h.waitFor("row 2") { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        list.scrollToPosition(0)
        // On this short screen the player must scroll the list so that position 1, the unit now
        // playing, is the first visible row.
        h.waitFor("the scroll") { (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 1 }
        assertEquals("b-u-2", player.currentUnit?._id)
    }
}
