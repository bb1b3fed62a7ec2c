/*
 * Runs one download end to end through the app's screens: the unit list's download button and its
 * options dialog produce an ExoPlayer add-download intent, which is then delivered to the download
 * service by hand while the downloading tab is watched. Once the unit's status reaches 5 the video
 * host is stopped, so the downloaded tab's row has only stored data to play, and that row's delete
 * button removes it from the list and from ExoPlayer's download index. Each step reads the state
 * the previous one left, so their order matters.
 */
package learn.programming.courses

import android.content.Intent
import android.net.NetworkCapabilities
import android.os.Environment
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadedFragment
import app.download.DownloadingFragment
import app.offline.VideoPlayerManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.material.tabs.TabLayout
import com.ralronia.aegis.offline.exoplayer.VdoDownloadService
import com.ralronia.aegis.player.VdoPlayerSupportFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.responses.course.CourseResponse
import learn.programming.courses.phitron.R
import learn.programming.courses.player.PlayerHarness
import learn.programming.courses.ui.home.download.DownloadFragment
import learn.programming.courses.ui.home.download.DownloadedPlayerActivity
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView

/** A clear unit downloaded from the course player: in the downloading tab, then played from the downloaded tab with the video host gone, then deleted. */
@RunWith(RobolectricTestRunner::class)
class DownloadOfflinePlayTest {
    private val h = PlayerHarness()

    @After
    fun stop() = h.stop()

    @Test
    fun clearDownloadPlaysOfflineFromTheDownloadedTabAndIsDeleted() {
        h.signIn()
        h.readyForDownloads()
        val token = runBlocking { h.app.userPreferences.authToken.first() }
        // Reads the first module of the first milestone of course c-basics with the stored token;
        // its units are handed to the player activity as extra_units.
        val module = runBlocking {
            RemoteDataSource().buildApi(UserApi::class.java, token).getCourse("c-basics") as CourseResponse
        }.data.milestone[0].module[0]
        val course = Robolectric.buildActivity(PhitronPlayerActivity::class.java, Intent(h.app, PhitronPlayerActivity::class.java)
            .putParcelableArrayListExtra("extra_units", ArrayList(module.unit))
            .putExtra("module_id", module._id).putExtra("course_id", "c-basics").putExtra("all_open", true)).setup().get()
        // Measuring and laying out the list creates its child rows before the test reaches for the
        // first one.
        val units = course.binding.unitRecyclerView.also { it.measure(0, 0); it.layout(0, 0, 1000, 4000) }
        units.getChildAt(0).findViewById<View>(R.id.imageViewDownload)!!.performClick()
        h.waitFor("the download options") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        // Checks the first two options, rows 0 and 1, before confirming.
        for (i in 0..1) options.listView.performItemClick(options.listView.adapter.getView(i, null, options.listView), i, i.toLong())
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var add: Intent? = null
        h.waitFor("the download request") {
            // Drains every service started so far and keeps the last add-download request; since
            // nextStartedService removes what it returns, add keeps an earlier find when a later
            // poll drains nothing new.
            add = generateSequence { shadowOf(h.app).nextStartedService }.lastOrNull { it.action == DownloadService.ACTION_ADD_DOWNLOAD } ?: add
            add != null
        }
        val home = h.home()
        h.nav(home).navigate(R.id.downloadFragment)
        // The downloads screen is the nav host's primary fragment; both of its tab fragments need
        // views before their lists can be read.
        val host = home.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager
        h.waitFor("the download tabs") { (host.primaryNavigationFragment as? DownloadFragment)?.childFragmentManager?.fragments
            ?.count { it.view != null } == 2 }
        val screen = host.primaryNavigationFragment as DownloadFragment
        val tab = screen.childFragmentManager.fragments.first { it is DownloadedFragment }
        val queue = screen.childFragmentManager.fragments.first { it is DownloadingFragment }.requireView().findViewById<RecyclerView>(R.id.recycler)!!
        // Tab 1 is the downloading tab, shown while the download starts.
        screen.requireView().findViewById<TabLayout>(R.id.tabs)!!.getTabAt(1)!!.select()
        // While the video host's request log is held it answers nothing: the download stays at its start.
        synchronized(h.videoHost.requests) {
            // The captured intent is started on the download service by hand, since Robolectric
            // records started services without running them.
            Robolectric.buildService(VdoDownloadService::class.java, add).create().startCommand(0, 1)
            h.waitFor("the download in the downloading tab") { queue.adapter?.itemCount == 1 }
            queue.measure(0, 0); queue.layout(0, 0, 1000, 4000)
            // Joins the title view and the percent view with a space: the unit title at 0%.
            assertEquals("Installing a compiler 0%", listOf(R.id.textViewDownloadVideoName, R.id.downloadCompletePercent)
                .joinToString(" ") { queue.getChildAt(0).findViewById<TextView>(it)!!.text })
        }
        // Leaving the synchronized block lets the video host answer again; the download counts as
        // done when the course player's first unit reaches status 5 and the downloading list is
        // hidden.
        h.waitFor("the unit downloaded") { course.unitAdapter.currentList[0].downloadStatus == 5 && queue.visibility == View.GONE }
        // The network is off: the video host is gone, only the stored data remains.
        h.videoHost.stop()
        // Tab 0 is the downloaded tab.
        screen.requireView().findViewById<TabLayout>(R.id.tabs)!!.getTabAt(0)!!.select()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler)!!
        h.waitFor("the download listed") { list.adapter?.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // A downloaded row shows the title with no percent.
        assertEquals("Installing a compiler", list.getChildAt(0).findViewById<TextView>(R.id.textViewDownloadVideoName)!!.text.toString())
        list.getChildAt(0).performClick()
        // The row's click started DownloadedPlayerActivity; that recorded intent is built into a
        // running activity here.
        val player = Robolectric.buildActivity(DownloadedPlayerActivity::class.java, shadowOf(tab.requireActivity()).nextStartedActivity).setup().get()
        val sdk = player.supportFragmentManager.findFragmentById(R.id.playerFragment) as VdoPlayerSupportFragment
        // Waits until playback passes 1500 ms, which needs media data while the video host is
        // stopped.
        h.waitFor("offline playback") { (PlayerHarness.exo(sdk)?.currentPosition ?: 0) >= 1500 }
        val exo = PlayerHarness.exo(sdk)!!
        // The control view's pause and play buttons set ExoPlayer's playWhenReady to false, then
        // true.
        player.binding.playerControlView.pauseButton.performClick()
        assertEquals(false, exo.playWhenReady)
        player.binding.playerControlView.playButton.performClick()
        assertEquals(true, exo.playWhenReady)

        // Deletion goes through the row's cancel button and then the confirm dialog's delete
        // button.
        list.getChildAt(0).findViewById<View>(R.id.cancelDownload)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonDelete)!!.performClick()
        // With none left the tab shows its empty view in place of the list.
        h.waitFor("the download deleted") { list.visibility == View.GONE &&
            VideoPlayerManager.getDownloadManager(h.app).downloadIndex.getDownload("vid-basics-0001") == null }
    }
}
