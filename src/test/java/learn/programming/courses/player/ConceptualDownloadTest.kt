package learn.programming.courses.player

import android.content.DialogInterface
import android.content.Intent
import android.net.NetworkCapabilities
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.offline.VideoPlayerManager
import com.google.android.exoplayer2.offline.DownloadService
import com.ralronia.aegis.offline.exoplayer.VdoDownloadService
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment
import com.google.android.exoplayer2.Player
import com.ralronia.aegis.player.VdoPlayerSupportFragment
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Downloads from the conceptual-session player: a unit's download icon, its options, its row states, delete. */
@RunWith(RobolectricTestRunner::class)
class ConceptualDownloadTest {
    private val h = PlayerHarness()

    /** The SDK's download service, destroyed after each test: its helper is process-wide and takes one service at a time. */
    private var service: ServiceController<VdoDownloadService>? = null

    @After
    fun stop() {
        service?.destroy()
        h.stop()
    }

    /** Signs in on a phone with mounted storage and a validated network, and opens the first season as its list does. */
    private fun openSeason(): ConceptualPlayerFragment {
        h.signIn()
        h.readyForDownloads()
        val home = h.home()
        val nav = h.nav(home)
        nav.navigate(R.id.conceptualSessionFragment)
        h.waitFor("the season list") { (home.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount ?: 0) > 0 }
        val list = home.findViewById<RecyclerView>(R.id.recycler)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        list.getChildAt(0).performClick()
        h.waitFor("the conceptual player") { nav.currentDestination?.id == R.id.conceptualPlayerFragment }
        val host = home.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        return host.childFragmentManager.primaryNavigationFragment as ConceptualPlayerFragment
    }

    /** The first unit's row, laid out so it can be clicked. */
    private fun row(screen: ConceptualPlayerFragment): View {
        val units = screen.binding.recyclerViewUnits
        units.measure(0, 0); units.layout(0, 0, 1000, 4000)
        return units.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** Taps the first unit's download icon, ticks its first two options, presses Download, and returns the SDK's request. */
    private fun download(screen: ConceptualPlayerFragment): Intent {
        row(screen).findViewById<View>(R.id.imageViewConceptualDownload)!!.performClick()
        // The options dialog opens on the download thread; its log line follows its Download button's wiring.
        h.waitFor("the download options") { ShadowLog.getLogsForTag("allmodule options").isNotEmpty() }
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        options.listView.performItemClick(null, 0, 0); options.listView.performItemClick(null, 1, 1)
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The SDK hands the request to its download service, which Robolectric leaves to the test to run.
        var add: Intent? = null
        h.waitFor("the download request") {
            add = generateSequence { shadowOf(h.app).nextStartedService }.lastOrNull { it.action == DownloadService.ACTION_ADD_DOWNLOAD } ?: add
            add != null
        }
        return add!!
    }

    @Test
    fun clearUnitDownloadsAndIsDeleted() {
        val screen = openSeason()
        val subtitles = LinkedHashSet<String>()
        val subtitle = { row(screen).findViewById<TextView>(R.id.textViewConceptualSubTitle)!!.text.toString().also { subtitles += it } }
        h.describe = { "subtitles $subtitles" }
        val add = download(screen)
        // While the video host's request log is held it answers nothing: the download shows its progress.
        synchronized(h.videoHost.requests) {
            service = Robolectric.buildService(VdoDownloadService::class.java, add).create().startCommand(0, 1)
            h.waitFor("the progress") { subtitle().endsWith("% downloaded") }
        }
        h.waitFor("the offline copy") { subtitle() == "14min (Offline Saved)" }
        val index = VideoPlayerManager.getDownloadManager(h.app).downloadIndex
        assertNotNull(index.getDownload("vid-concept-0001"))
        row(screen).findViewById<View>(R.id.imageViewConceptualDownload)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonDelete)!!.performClick()
        h.waitFor("the deleted copy") { subtitle() == "14 minutes" }
        h.waitFor("the SDK's download removed") { index.getDownload("vid-concept-0001") == null }
    }

    /** The manager's report comes on the units the list already shows; the row still turns to the failure. */
    @Test
    fun failedDownloadShowsOnItsRow() {
        val screen = openSeason()
        val sdk = screen.childFragmentManager.findFragmentById(R.id.vdo_player_fragment) as VdoPlayerSupportFragment
        // The player's start redraws every row: it goes first.
        h.waitFor("playback") { PlayerHarness.exo(sdk)?.playbackState == Player.STATE_READY }
        val add = download(screen)
        VideoPlayerManager.getDownloadManager(h.app).minRetryCount = 0
        h.videoHost.stop()
        service = Robolectric.buildService(VdoDownloadService::class.java, add).create().startCommand(0, 1)
        // The row as the list itself lays it out below a phone-sized player: the diff alone decides whether it is bound again.
        screen.binding.vdoPlayerFragment.layoutParams.height = 180
        screen.binding.vdoPlayerFragment.requestLayout()
        val units = screen.binding.recyclerViewUnits
        h.waitFor("the row showing the failure") {
            units.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.textViewConceptualSubTitle)?.text.toString() == "14min (failed to download)"
        }
    }
}
