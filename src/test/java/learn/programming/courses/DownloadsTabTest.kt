/*
 * Drives the Downloads screen's downloading and downloaded tabs, plus the settings screen's
 * clear-all, over download rows written straight into OfflineDatabase and entries put into
 * ExoPlayer's download index. seed and spec build rows as the tabs read them, openTab navigates to
 * a tab and returns its fragment and list, and rows reads the titles the list shows. stop resets
 * the static instances of the database, download manager and player manager after each test so the
 * next one starts without them.
 */
package learn.programming.courses

import android.content.ContentValues
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadedFragment
import app.download.DownloadingFragment
import download.worker.OfflineDatabase
import vdo.download.VdoDownloadManager
import learn.programming.courses.phitron.R
import learn.programming.courses.player.PlayerHarness
import learn.programming.courses.ui.home.download.DownloadFragment
import org.json.JSONObject
import org.json.JSONArray
import android.net.Uri
import app.offline.VideoPlayerManager
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.dash.offline.DashDownloader
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import learn.programming.courses.ui.home.download.DownloadedPlayerActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The Downloads screen's two tabs over the SDK's offline store, seeded through its database. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTabTest {
    private val h = PlayerHarness()
    /**
     * A getter, not a stored value, so each use asks getInstance again after stop has cleared
     * OfflineDatabase.instance.
     */
    private val db get() = OfflineDatabase.getInstance(h.app)

    @After
    fun stop() {
        h.stop()
        // The SDK's singletons hold this test's threads, which Robolectric ends with the test.
        VdoDownloadManager.instance = null
        OfflineDatabase.instance = null
        VideoPlayerManager.downloadManager = null; VideoPlayerManager.databaseProvider = null; VideoPlayerManager.offlineDirectory = null
        VideoPlayerManager.cache = null; VideoPlayerManager.cachesByFile.clear(); VideoPlayerManager.evictorByFile.clear()
    }

    /**
     * Builds the dlspec JSON string of a row: folder under filesDir/offlineVdos/<id>, type dash,
     * empty manifest and license URLs, and dss.meta as a nested JSON string holding the title.
     */
    private fun spec(id: String, title: String) = JSONObject().put("dss.mid", id).put("dss.loc", h.app.filesDir.path + "/offlineVdos/$id")
        .put("dss.type", "dash").put("dss.manf", "").put("dss.lic", "").put("dss.lictokenparams", "{}").put("dss.dlopts", "{}").put("dss.pos", "{}")
        .put("dss.meta", JSONObject().put("title", title).put("description", "").put("duration", 60).toString()).toString()

    /** A download row as the SDK writes it, at the given status and percent. */
    private fun seed(id: String, title: String, status: Int, percent: Int) {
        db.insertDownload(id, h.app.filesDir.path + "/offlineVdos/$id", title, "", spec(id, title), 60_000L)
        // Progress is written as percent times 10 together with the percent, so 40 gives 400 and
        // 40.
        db.updateProgress(percent * 10L, percent, id)
        // The status goes in afterwards as a raw row update; rows at 3 list in the downloading tab
        // and at 5 in the downloaded tab.
        db.updateRow(ContentValues().apply { put("status", status) }, "offline_vdos", id)
    }

    /** The SDK's ExoPlayer download index. */
    private fun exoIndex() = DefaultDownloadIndex(VideoPlayerManager.getDatabaseProvider(h.app))

    /**
     * Opens the downloads screen through the nav controller, sets the pager to page (0 shows the
     * downloaded tab, 1 the downloading tab) and returns the first fragment of the given class
     * with its recycler.
     */
    private fun <T> openTab(page: Int, type: Class<T>): Pair<T, RecyclerView> {
        h.signIn()
        val home = h.home()
        h.nav(home).navigate(R.id.downloadFragment)
        h.waitFor("the downloads screen") { host(home) is DownloadFragment }
        val screen = host(home) as DownloadFragment
        screen.binding.pager.currentItem = page
        // The fragment can exist before its view, and requireView below throws without one, so the
        // wait checks for a view.
        h.waitFor("the tab") { screen.childFragmentManager.fragments.any { type.isInstance(it) && it.view != null } }
        val tab = screen.childFragmentManager.fragments.first { type.isInstance(it) }
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler)!!
        return type.cast(tab) to list
    }

    /**
     * The downloads screen is the nav host's primary navigation fragment, reached through its
     * child fragment manager.
     */
    private fun host(home: androidx.fragment.app.FragmentActivity) =
        home.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Lays the list out so each visible row is a child, then reads the titles in row order.
     */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).text(R.id.textViewDownloadVideoName).toString() }
    }

    @Test
    fun downloadingTabListsRunningAndQueuedItemsAndCancelRemovesOne() {
        seed("vid-run", "Loops part 2.mp4", 3, 40)
        db.insertRow("vdo_queue", null, ContentValues().apply {
            put("mediaId", "vid-queued"); put("timeAdded", "1"); put("dlspec", spec("vid-queued", "Arrays")) })
        val (_, list) = openTab(1, DownloadingFragment::class.java)
        // The running row comes before the queued one, and titles drop their .mp4 extension: Loops
        // part 2.mp4 shows as Loops part 2.
        h.waitFor("two rows, the running one first") { list.adapter?.itemCount == 2 && rows(list) == listOf("Loops part 2", "Arrays") }
        assertEquals("40%", list.getChildAt(0).text(R.id.downloadCompletePercent))
        // Cancelling first asks in a Remove Video? dialog.
        list.getChildAt(0).findViewById<View>(R.id.cancelDownload)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Remove Video?", dialog.findViewById<TextView>(R.id.textViewTitle)!!.text.toString())
        dialog.findViewById<View>(R.id.buttonDelete)!!.performClick()
        // Only the running row goes; the queued Arrays row stays.
        h.waitFor("one row") { list.adapter?.itemCount == 1 }
        assertEquals(listOf("Arrays"), rows(list))
    }

    @Test
    fun downloadedTabListsFinishedItemsByFirstWordAndDeleteRemovesFilesAndRows() {
        // Three finished rows inserted as loops, Basics, Arrays, plus one running row that must
        // not appear in this tab.
        seed("vid-l", "loops 1", 5, 100); seed("vid-b", "Basics 2.mp4", 5, 100); seed("vid-a", "Arrays 3", 5, 100)
        seed("vid-r", "Running", 3, 10)
        // Only vid-b gets a folder, so its deletion can be checked by the folder disappearing.
        val dir = File(h.app.filesDir, "offlineVdos/vid-b").apply { mkdirs(); File(this, "manifest.mpd").writeText("x") }
        val (tab, list) = openTab(0, DownloadedFragment::class.java)
        h.waitFor("three rows") { list.adapter?.itemCount == 3 }
        // Sorted by title, not by insertion or trailing number: Arrays 3, Basics 2, loops 1.
        assertEquals(listOf("Arrays 3", "Basics 2", "loops 1"), rows(list))
        // Row 1 is Basics 2, the row with a folder.
        list.getChildAt(1).findViewById<View>(R.id.cancelDownload)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonDelete)!!.performClick()
        // Right after the delete tap another dialog with a close button is showing.
        assertTrue(ShadowDialog.getLatestDialog().run { isShowing && findViewById<View>(R.id.buttonClose) != null })
        h.waitFor("two rows") { list.adapter?.itemCount == 2 && !dir.exists() }
        assertEquals(listOf("Arrays 3", "loops 1"), rows(list))
        // The database keeps insertion order, with vid-b gone and the running vid-r untouched.
        assertEquals(listOf("vid-l", "vid-a", "vid-r"), db.getDownloads(null, null).map { it.info.id })
        // The row that moved up opens its own place in the list.
        list.getChildAt(1).performClick()
        // index is the row's place after the delete, 1, not the 2 that loops 1 held before.
        assertEquals(1, shadowOf(tab.requireActivity()).nextStartedActivity.getIntExtra("index", -1))
    }

    @Test
    fun downloadedItemPlaysFromTheStoredDataAndAMissingKeyStopsWithTheSdkError() {
        val manifest = Uri.parse(h.videoHost.root() + "media/vid-basics-0002/manifest.mpd")
        val folder = File(VideoPlayerManager.getOfflineDirectory(h.app), "exoplayer")
        // The stream in the SDK's download cache, as ExoPlayer's downloader stores it.
        DashDownloader(MediaItem.fromUri(manifest), CacheDataSource.Factory().setCache(VideoPlayerManager.getCache(h.app, folder))
            .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())).download(null)
        // Media metadata as the row's dss.meta: title, duration, the dash tech with the manifest
        // URL and a license server on the video host.
        val meta = JSONObject().put("title", "Offline intro").put("description", "").put("duration", "60").put("tech", JSONArray().put("dash"))
            .put("dash", JSONObject().put("manifest", manifest.toString())
            .put("licenseServers", JSONObject().put("com.widevine.alpha", h.videoHost.root() + "licence/wv/vid-basics-0002")))
        // The request's app data: title, the cache folder and a dlspec whose dss.meta is replaced
        // by meta.
        val data = JSONObject().put("title", "Offline intro").put("posterPath", "").put("localStorageFolder", folder.path)
            .put("saved_offline", false).put("dlspec", JSONObject(spec("vid-basics-0002", "Offline intro")).put("dss.meta", meta.toString()).toString())
        // A completed entry with a made-up key set id; 1000 sits where ExoPlayer's Download takes
        // the content length, between the two zero timestamps and the zero stop and failure
        // reasons.
        exoIndex().putDownload(Download(DownloadRequest.Builder("vid-basics-0002", manifest).setMimeType(MimeTypes.APPLICATION_MPD)
            .setKeySetId("expired-key".toByteArray()).setData(data.toString().toByteArray()).build(), Download.STATE_COMPLETED, 0, 0, 1000, 0, 0))
        // Emptied here so the last check counts only requests made during playback.
        h.videoHost.requests.clear()
        // Opened as the downloaded tab's tap opens it (DownloadOfflinePlayTest goes through the tab).
        Robolectric.buildActivity(DownloadedPlayerActivity::class.java, android.content.Intent(h.app, DownloadedPlayerActivity::class.java)
            .putParcelableArrayListExtra("videoList", arrayListOf(app.download.DownloadItem("Offline intro", "vid-basics-0002")))).setup()
        // Ends at the first toast of any text; the next line checks it is the DRM error.
        h.waitFor("the key error") { ShadowToast.getTextOfLatestToast() != null }
        // The device holds no key for the stored key set: the SDK stops with its DRM error, having read only the saved copy.
        assertEquals("illegal media drm state", ShadowToast.getTextOfLatestToast())
        // Neither a path containing /media/ nor any licence request reached the video host.
        assertTrue(h.videoHost.requests.none { it.contains("/media/") } && h.videoHost.licenceRequests.isEmpty())
    }

    @Test
    fun clearAllDownloadsFromSettingsRemovesEveryOne() {
        // A finished, a running and a queued row, a folder for the finished one and a separate
        // completed ExoPlayer entry, so clearing has to reach both stores.
        seed("vid-done", "Loops", 5, 100); seed("vid-run", "Arrays", 3, 30)
        db.insertRow("vdo_queue", null, ContentValues().apply { put("mediaId", "vid-q"); put("timeAdded", "1"); put("dlspec", spec("vid-q", "Basics")) })
        val dir = File(h.app.filesDir, "offlineVdos/vid-done").apply { mkdirs(); File(this, "manifest.mpd").writeText("x") }
        val data = JSONObject().put("title", "Exo").put("posterPath", "").put("saved_offline", false)
            .put("localStorageFolder", File(VideoPlayerManager.getOfflineDirectory(h.app), "exoplayer").path)
        exoIndex().putDownload(Download(DownloadRequest.Builder("vid-exo", Uri.parse(h.videoHost.root() + "media/vid-exo/manifest.mpd"))
            .setData(data.toString().toByteArray()).build(), Download.STATE_COMPLETED, 0, 0, 1000, 0, 0))
        h.signIn()
        val home = h.home()
        // Settings is reached through the bottom navigation rather than the nav controller.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.settingsFragment
        h.waitFor("settings") { home.findViewById<View>(R.id.cardDeleteDownload) != null }
        home.findViewById<View>(R.id.cardDeleteDownload)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Delete is tapped once before and once after CONFIRM is typed; the wait below follows the
        // second tap.
        dialog.findViewById<View>(R.id.buttonDelete)!!.performClick()
        dialog.findViewById<EditText>(R.id.editTextConfirm)!!.setText("CONFIRM")
        dialog.findViewById<View>(R.id.buttonDelete)!!.performClick()
        h.waitFor("every download removed") { !dialog.isShowing && db.getDownloads(null, null).isEmpty() && !dir.exists() && exoIndex().getDownload("vid-exo") == null }
    }
}
