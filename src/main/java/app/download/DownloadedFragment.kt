/*
 * Lists finished video downloads and opens them in DownloadedPlayerActivity. createRepository
 * reads the auth token synchronously and builds the API and database-backed repository. Each
 * loadVideos resets videos and passes a MultiCallback wrapping this fragment to queryTasks. The
 * fragment is registered as a download listener only between onStart and onStop, and reloads the
 * list when a download completes or is removed. A tap either opens a delete confirmation dialog or
 * starts the player with the current list and the tapped position.
 */
package app.download

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import app.callbacks.MultiCallback
import vdo.download.DownloadTask
import vdo.download.VdoDownloadManager
import app.conceptual.units.ClickActionHandler
import app.conceptual.units.DialogButtons
import app.downloads.DownloadingAdapter
import app.ui.binding.RecyclerPanelBinding
import app.util2.copyWindowAttributes
import app.util2.createDialogParams
import app.util2.setWindowBackground
import app.util2.showDialogWithParams
import learn.programming.courses.App
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.room.AppDatabase
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.home.download.DownloadedPlayerActivity
import ui.base.BaseFragment
import kotlinx.coroutines.runBlocking

class DownloadedFragment : BaseFragment<DownloadViewModel, RecyclerPanelBinding, UserRepository>(), VdoDownloadManager.DownloadListener {
    /**
     * Assigned in createRepository, so reading it before that call throws.
     */
    lateinit var db: AppDatabase
    @JvmField var downloadManager: VdoDownloadManager? = null
    /**
     * loadVideos replaces this with a new list instead of clearing it, so an old reference still
     * holds the previous items.
     */
    @JvmField var videos = mutableListOf<DownloadItem>()
    /**
     * Assigned in onViewCreated; the callback given to it reads videos at tap time.
     */
    lateinit var adapter: DownloadingAdapter

    override fun getViewModelClass(): Class<DownloadViewModel> {
        return DownloadViewModel::class.java
    }

    override fun onStart() {
        super.onStart()
        // The manager is created lazily because loadVideos may already have created it.
        if (downloadManager == null)
            downloadManager = VdoDownloadManager.getInstance(requireActivity())
        // Called on every start and matched by removeListener in onStop, so callbacks only arrive while
        // started.
        downloadManager!!.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        downloadManager?.removeListener(this)
    }

    override fun createRepository(): UserRepository {
        // runBlocking blocks the calling thread until the token flow emits. The cast accepts null
        // but throws on a non-null value that is not a String.
        val token = runBlocking { downloadedFragmentToken(this@DownloadedFragment) } as String?
        val api = remoteDataSource.buildApi(UserApi::class.java, token)
        // This cast requires the application object to be App.
        db = (requireContext().applicationContext as App).getDatabase()
        return UserRepository(api, db.userDao(), db = db)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = RecyclerPanelBinding.inflate(inflater, container, false)

    fun loadVideos() {
        // onViewCreated runs before onStart, so the first load may be the call that creates the
        // manager.
        if (downloadManager == null)
            downloadManager = VdoDownloadManager.getInstance(requireActivity())
        // The list is emptied before the query, so it stays empty until the callback fills it.
        videos = mutableListOf<DownloadItem>()
        //download list in database
        downloadManager?.queryTasks(VdoDownloadManager.TrackSelection(), MultiCallback(this))
    }

    /**
     * Only a finished download triggers a reload here; queued, progress and update events are ignored.
     */
    override fun onDownloadCompleted(id: String, task: DownloadTask) {
        loadVideos()
    }
    /**
     * Queued, progress and update events do nothing here, so in-flight downloads do not cause
     * reloads.
     */
    override fun onDownloadQueued(id: String, task: DownloadTask) = Unit
    override fun onDownloadProgress(id: String, task: DownloadTask) = Unit
    override fun onDownloadUpdated(id: String, task: DownloadTask) = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The callback gets the item, a remove flag and the adapter position. A true flag opens
        // the confirmation dialog; false starts playback.
        adapter = DownloadingAdapter { item, remove, position ->
            if (remove) {
                val dialog = Dialog(requireActivity())
                val params = createDialogParams(dialog, 1, R.layout.dialog_confirmation, true)
                copyWindowAttributes(dialog, params)
                // The size is forced to full screen after the window attributes are copied into
                // params, and before showDialogWithParams applies them.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                // The !! throws if dialog_confirmation has no buttonDelete. Deletion is handed to
                // ClickActionHandler together with the fragment, the item and the dialog.
                dialog.findViewById<AppCompatButton>(R.id.buttonDelete)!!.setOnClickListener(
                    ClickActionHandler(
                        this@DownloadedFragment,
                        item,
                        dialog
                    )
                )
                // The close-button helper may return null; the window background is set only when
                // a window comes back.
                val window = DialogButtons.bindCloseButton(
                    dialog,
                    8,
                    dialog.findViewById<AppCompatButton>(R.id.buttonCancel)
                )
                if (window != null) {
                    setWindowBackground(0, window)
                }
                showDialogWithParams(dialog, params)
            } else {
                val intent = Intent(requireActivity(), DownloadedPlayerActivity::class.java)
                // The list is copied into an ArrayList of Parcelables, so the player gets a
                // snapshot of videos as it stands at tap time.
                intent.putParcelableArrayListExtra("videoList", ArrayList(videos))
                // The adapter position is sent as the index into that list, so it points to the
                // tapped item only while the adapter order matches videos.
                intent.putExtra("index", position)
                startActivity(intent)
            }
        }
        binding.recycler.adapter = adapter
        binding.recycler.setHasFixedSize(true)
        // With no item animator, list changes after a reload appear without change animations.
        binding.recycler.itemAnimator = null
        // This is the first load, made before onStart registers the listener.
        loadVideos()
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * A removal reloads the list just as a completion does.
     */
    override fun onDownloadRemoved(id: String) = loadVideos()
}
