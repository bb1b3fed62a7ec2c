/*
 * Lists downloads that are still in progress and lets the user remove one from the queue. The
 * repository setup, the lazy download-manager creation and the onStart/onStop listener
 * registration are the same as in the finished-downloads fragment. Every listener event (queued,
 * progress, update, completion, removal) calls loadVideos, which resets downloadingItems and
 * passes a MultiCallback wrapping this fragment to queryTasks. Tapping an item opens a
 * confirmation dialog whose delete button goes to ClickActionHandler.
 */
package app.download

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.callbacks.MultiCallback
import vdo.download.DownloadTask
import vdo.download.VdoDownloadManager
import app.conceptual.units.ClickActionHandler
import app.conceptual.units.DialogButtons
import app.downloads.DownloadedAdapter
import app.ui.binding.RecyclerPanelAltBinding
import app.util2.copyWindowAttributes
import app.util2.createDialogParams
import app.util2.setWindowBackground
import app.util2.showDialogWithParams
import learn.programming.courses.App
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.room.AppDatabase
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.phitron.R
import ui.base.BaseFragment
import kotlinx.coroutines.runBlocking

class DownloadingFragment : BaseFragment<DownloadViewModel, RecyclerPanelAltBinding, UserRepository>(), VdoDownloadManager.DownloadListener
{
    // Assigned in createRepository; lateinit, so reading it earlier throws.
    lateinit var db: AppDatabase
    @JvmField var downloadManager: VdoDownloadManager? = null
    // loadVideos replaces this list instead of clearing it, so it stays empty until the query
    // callback refills it.
    @JvmField var downloadingItems = mutableListOf<DownloadTask>()
    lateinit var adapter: DownloadedAdapter

    override fun getViewModelClass(): Class<DownloadViewModel> {
        return DownloadViewModel::class.java
    }

    override fun onStart() {
        super.onStart()
        if (downloadManager == null)
            // The manager may already exist, because onViewCreated calls loadVideos before
            // onStart.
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
        // runBlocking blocks the caller until the token flow emits; a non-null value that is not a
        // String makes the cast throw.
        val token = runBlocking { downloadingFragmentToken(this@DownloadingFragment) } as String?
        val api = remoteDataSource.buildApi(UserApi::class.java, token)
        // This cast requires the application object to be App.
        db = (requireContext().applicationContext as App).getDatabase()
        return UserRepository(api, db.userDao(), db = db)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = RecyclerPanelAltBinding.inflate(inflater, container, false)

    fun loadVideos() {
        if (downloadManager == null)
            downloadManager = VdoDownloadManager.getInstance(requireActivity())
        // The old list is dropped before the new query is issued.
        downloadingItems = mutableListOf()
        //download list in database
        downloadManager?.queryTasks(VdoDownloadManager.TrackSelection(), MultiCallback(this))
    }

    override fun onDownloadCompleted(id: String, task: DownloadTask) {
        loadVideos()
    }
    override fun onDownloadQueued(id: String, task: DownloadTask) = loadVideos()

    override fun onDownloadProgress(id: String, task: DownloadTask) {
        // Every progress event starts a full queryTasks, so the reload rate follows how often the
        // manager reports progress.
        loadVideos()
    }

    override fun onDownloadRemoved(id: String) = loadVideos()
    // Removal and update events also trigger a full reload.
    override fun onDownloadUpdated(id: String, task: DownloadTask) = loadVideos()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This adapter takes a single callback that receives only the item, because every tap here
        // means remove.
        adapter = DownloadedAdapter(
            { item ->
                val dialog = Dialog(requireActivity())
                val params = createDialogParams(dialog, 1, R.layout.dialog_confirmation, true)
                copyWindowAttributes(dialog, params)
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                // The shared confirmation layout's title, message and button label are replaced so
                // it reads as a queue removal.
                dialog.findViewById<TextView>(R.id.textViewTitle)!!.text = "Remove Video?"
                dialog.findViewById<TextView>(R.id.textViewMsg)!!.text =
                    "This video will be removed from the download queue"
                dialog.findViewById<AppCompatButton>(R.id.buttonDelete)!!.text = "Remove"
                // Here ClickActionHandler gets the item, the dialog and the fragment in that
                // order, unlike the constructor call in the finished-downloads fragment.
                dialog.findViewById<AppCompatButton>(R.id.buttonDelete)!!.setOnClickListener(
                    ClickActionHandler(item, dialog, this@DownloadingFragment)
                )
                // The window background is set only when the close-button helper returns a window.
                val window = DialogButtons.bindCloseButton(
                    dialog,
                    10,
                    dialog.findViewById<AppCompatButton>(R.id.buttonCancel)
                )
                if (window != null) {
                    setWindowBackground(0, window)
                }
                showDialogWithParams(dialog, params)
            }
        )
        binding.recycler.adapter = adapter
        binding.recycler.setHasFixedSize(true)
        binding.recycler.itemAnimator = null
        // This is the initial query; later reloads come from listener events while the fragment is
        // started.
        loadVideos()
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
