/*
 * Plays the season units shared through HomeViewModel and lists them beside a video player.
 * onViewCreated picks the first "video" unit, fetches its PlaybackInfo in obtainNewVdoParams, and
 * only then initializes the child player fragment; onInitializationSuccess wires the controls and
 * loads that PlaybackInfo. Clicks in SeasonUnitAdapter are routed through one lambda: delete
 * confirmation, online or offline video, HTML post dialog, and download queueing into pendingIds
 * for queueAllDownloads. currentUnit, selectedUnit and playbackInfo are the shared state between
 * these paths. Download events are received only between onStart and onStop, and each one
 * re-queries the task list through refreshTasks.
 */
package learn.programming.courses.ui.home.conceptual.player

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import com.google.android.material.snackbar.Snackbar
import com.ralronia.aegis.player.VdoPlayerSupportFragment
import com.ralronia.aegis.player.PlayerHost
import com.ralronia.aegis.ui.view.VdoPlayerControlView

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import learn.programming.courses.phitron.R
import learn.programming.courses.phitron.databinding.FragmentConceptualPlayerBinding
import learn.programming.courses.App
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.conceptual.conceptualResponse.ConceptualResponse
import learn.programming.courses.data.responses.conceptual.conceptualResponse.Data
import learn.programming.courses.data.network.RemoteVideoSource
import learn.programming.courses.data.network.VideoCipherApi
import learn.programming.courses.data.responses.RequestWatermark
import learn.programming.courses.data.responses.conceptual.SeasonUnit
import learn.programming.courses.data.room.UserDao

import app.conceptual.units.BaseHiltFragment
import app.conceptual.units.ClickActionHandler
import app.conceptual.units.DialogDismissListener
import app.conceptual.units.PlayerCallbacks
import app.conceptual.units.SeasonUnitAdapter
import app.conceptual.units.SystemUiListener
import listeners.MilestoneClickListener
import vdo.download.DownloadOptionsProvider
import vdo.download.DownloadTask
import vdo.download.VdoDownloadManager
import app.conceptual.units.DownloadOptionsCallback
import errors.ErrorResult
import playback.LocalPlayer
import playback.PlaybackInfo
import track.Track
import app.home2.HomeViewModel
import app.util2.isNetworkAvailable
import app.util2.showSnackbar

/**
 * Acts as both the player initialization listener and the download listener, so player setup
 * results and download events both arrive at this fragment.
 */
@AndroidEntryPoint
class ConceptualPlayerFragment : BaseHiltFragment(), PlayerHost.InitializationListener, VdoDownloadManager.DownloadListener {

    /**
     * Assigned in onCreateView; reading it earlier, for example from queueAllDownloads before the
     * view exists, throws because it is lateinit.
     */
    lateinit var binding: FragmentConceptualPlayerBinding
    /**
     * Scoped to the activity, so the season units read here are the ones another screen of the
     * same activity already loaded.
     */
    private val homeViewModel by activityViewModels<HomeViewModel>()
    /**
     * The unit whose link obtainNewVdoParams reads; every list click replaces it before any fetch
     * starts.
     */
    private var currentUnit: SeasonUnit? = null
    /**
     * Looked up in onViewCreated; startCurrentUnitPlayback dereferences it with !!, so the layout
     * must contain the vdo_player_fragment child.
     */
    private var playerFragment: VdoPlayerSupportFragment? = null
    /**
     * Assigned only in h; the adapter's offline video path calls localPlayer.m, so it requires that
     * callback to have run first.
     */
    lateinit var localPlayer: LocalPlayer
    /**
     * The most recent params; startCurrentUnitPlayback reuses it when non-null, and
     * onInitializationSuccess loads whatever it holds at that moment.
     */
    @JvmField var playbackInfo: PlaybackInfo? = null
    @JvmField var downloadTasks: List<DownloadTask>? = null
    /**
     * Fetched lazily by whichever of onStart or refreshTasks runs first, and reused afterwards.
     */
    @JvmField var downloadManager: VdoDownloadManager? = null
    /**
     * Created in onViewCreated; updateCurrentlyPlayingSelection, which onStop also calls, reads
     * it.
     */
    lateinit var adapter: SeasonUnitAdapter
    /**
     * The cast requires the view model value to be an ArrayList or null; any other List type
     * throws ClassCastException here.
     */
    @JvmField var units: ArrayList<SeasonUnit>? = null
    lateinit var videoCipherApi: VideoCipherApi

    /**
     * Injected by Hilt; its stored user's email feeds the watermark request on every OTP fetch.
     */
    @Inject
    lateinit var userDao: UserDao
    /**
     * The unit highlighted in the list; it is pushed into the adapter by
     * updateCurrentlyPlayingSelection.
     */
    private var selectedUnit: SeasonUnit? = null
    private var playerControlView: VdoPlayerControlView? = null
    /**
     * Replaced with new lists rather than mutated: + builds a copy when appending, and
     * queueAllDownloads swaps in an empty list.
     */
    private var pendingIds: List<String> = arrayListOf()
    /**
     * Kept in step with the last seen orientation so onConfigurationChanged can skip repeated
     * notifications for the same orientation.
     */
    @JvmField var currentOrientation = 0
    /**
     * Every download HandlerThread gets this same name, so several can exist at once under one
     * name.
     */
    private val threadName = "ConceptualDownloads"

    init {
        RemoteDataSource()
    }


    companion object {
        const val TAG = "ConceptualPlayer"
        const val DEFAULT_POSITION = 0

        /**
         * Shows a full-screen, title-less warning with the given message; the Ok button and the
         * close icon both get a DialogDismissListener with the same dialog, success flag and
         * fragment, differing only in the last argument, 0 for the button and 1 for the icon.
         */
        fun showWarningDialog(
            fragment: ConceptualPlayerFragment,
            warningMessage: String?,
            calledFrom: Boolean,
            success: Boolean = false
        ) {

            val interestDialog = Dialog(fragment.requireContext())
            interestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            interestDialog.setContentView(R.layout.dialog_warning)
            interestDialog.setCancelable(true)
            val layoutParams = WindowManager.LayoutParams()

            // Starting from the window's current attributes means only width and height differ
            // when they are written back before show.
            layoutParams.copyFrom(interestDialog.window!!.attributes)

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            // The !! calls require dialog_warning to contain these ids; a missing view throws
            // NullPointerException.
            val textView = interestDialog.findViewById<TextView>(R.id.textViewMsg)!!
            textView.text = warningMessage
            val imageViewClose = interestDialog.findViewById<ImageView>(R.id.imageViewClose)!!
            val buttonClose = interestDialog.findViewById<AppCompatButton>(R.id.buttonClose)!!
            buttonClose.text = "Ok"
            buttonClose.setOnClickListener(
                    DialogDismissListener(
                            interestDialog,
                            success,
                            fragment,
                            0
                    )
            )
            imageViewClose.setOnClickListener(
                    DialogDismissListener(
                            interestDialog,
                            success,
                            fragment,
                            1
                    )
            )
            val window = interestDialog.window
            if (window != null)
                // A transparent window background leaves only the layout's own drawing visible in
                // place of the default dialog frame.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            interestDialog.window!!.attributes = layoutParams
            interestDialog.show()
        }

        /**
         * Runs in the caller's coroutine and drains pendingIds one id at a time: fetch an OTP with
         * the user's watermark, then hand the result to startDownloadThread.
         */
        suspend fun queueAllDownloads(
            fragment: ConceptualPlayerFragment,
            downloadQuality: Int
        ) {

            // Shown once per call, before any request is made.
            fragment.binding.root.showSnackbar(
                    "Download will be started soon",
                    null
            )
            val ids = fragment.pendingIds
            fragment.pendingIds = arrayListOf()
            for (i in ids) {
                val data = fragment.videoCipherApi.getOtp(
                        i,
                        RequestWatermark.getWaterMark(fragment.userDao.getUser()?.email ?: "")
                )
                // If getOtp throws part way, the exception leaves the loop and the remaining ids
                // are not retried, because pendingIds was already emptied.
                fragment.startDownloadThread(data.otp, data.playbackInfo)
                // One toast per id, so queueing three ids shows three toasts.
                Toast.makeText(fragment.requireContext(), "Video Added to download list", Toast.LENGTH_SHORT)
                        .show()
            }
            // The list is cleared before the loop, so ids added meanwhile are handled by their own
            // call.

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false; the fragment manager attaches the returned root itself.
        binding = FragmentConceptualPlayerBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        if (downloadManager == null) {
            downloadManager = VdoDownloadManager.getInstance(requireContext())
        }
        // Registered on every start and removed in onStop, so download callbacks reach this
        // fragment only while it is started.
        downloadManager!!.addListener(this)


    }

    override fun onStop() {

        // Refreshes the list highlight before the fragment stops; the scroll it schedules runs in
        // lifecycleScope, which is cancelled only when the fragment is destroyed.
        updateCurrentlyPlayingSelection()
        downloadManager?.removeListener(this)
        super.onStop()
    }

    override fun onDestroyView() {
        // SystemUiListener holds this fragment, so the decor view's listener is cleared when the
        // view goes away.
        activity?.window?.decorView?.setOnSystemUiVisibilityChangeListener(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        playerFragment = childFragmentManager.findFragmentById(R.id.vdo_player_fragment) as VdoPlayerSupportFragment?
        Snackbar.make(binding.root, "Loading", Snackbar.LENGTH_INDEFINITE).apply {
            (this.view as Snackbar.SnackbarLayout).addView(ProgressBar(requireContext()))
        }
        // Keeps the screen awake while this player screen is shown.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        activity?.window?.decorView
                ?.setOnSystemUiVisibilityChangeListener(systemUiListener)

        playerControlView = binding.playerControlView
        // Controls stay hidden until onInitializationSuccess shows them.
        setControlsVisible(false)
        // Recorded before the portrait request below so the first configuration change has a
        // baseline to compare against.
        currentOrientation = resources.configuration.orientation
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        binding.toolbarPlayerActivity.setNavigationOnClickListener(MilestoneClickListener(this))
        // Built before the first unit's token is requested below.
        videoCipherApi = RemoteVideoSource().buildApi(
                VideoCipherApi::class.java,
                "YOUR_RALRONIA_API_SECRET"
        )
        // Makes only the first "video" unit start playback; for units [post, video A, video B], A
        // is played and B is skipped, though forEach still visits B.
        var playSelectedUnitSelected = false
        units = homeViewModel.seasonUnits.value as ArrayList<SeasonUnit>?

        units?.forEach {
            if (it.type == "video" && !playSelectedUnitSelected) {
                selectedUnit = it
                currentUnit = selectedUnit
                // Starts the asynchronous fetch; the adapter is created afterwards, and
                // startCurrentUnitPlayback does not touch it.
                startCurrentUnitPlayback()
                playSelectedUnitSelected = true
            }
        }

        // The lambda receives the clicked unit plus two flags; isDelete takes precedence, and
        // otherwise the unit's type picks the action and isDownload is handled afterwards.
        adapter =
                SeasonUnitAdapter(selectedUnit) { unit, isDownload, isDelete ->
                    selectedUnit = unit
                    // Both fields change before branching, so even a delete click moves the
                    // current and selected unit.
                    currentUnit = unit
                    if (isDelete) {
                        val interestDialog = Dialog(requireContext())
                        interestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        interestDialog.setContentView(R.layout.dialog_confirmation)
                        interestDialog.setCancelable(true)
                        val layoutParams = WindowManager.LayoutParams()

                        layoutParams.copyFrom(interestDialog.window!!.attributes)

                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

                        val buttonDelete =
                                interestDialog.findViewById<AppCompatButton>(R.id.buttonDelete)!!
                        // ClickActionHandler receives the unit, the dialog and this fragment, so
                        // the confirmed deletion and the dismissal happen there.
                        buttonDelete.setOnClickListener(
                                ClickActionHandler(
                                        unit,
                                        interestDialog,
                                        this
                                )
                        )
                        val buttonCancel =
                                interestDialog.findViewById<AppCompatButton>(R.id.buttonCancel)!!
                        buttonCancel.setOnClickListener { interestDialog.dismiss() }
                        val window = interestDialog.window
                        if (window != null)
                            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        interestDialog.window!!.attributes = layoutParams
                        interestDialog.show()
                    } else {
                        currentUnit = unit
                        when (unit.type) {
                            "video" -> {
                                // Any downloadStatus other than 5 takes the online path; 5 plays
                                // the stored file through createForOffline.
                                if (unit.downloadStatus != 5) {
                                    // A null link skips the video action entirely, but the
                                    // download step and the title update below still run.
                                    unit.link?.let {
                                        if (!it.startsWith("https://")) {
                                            // When the network is unavailable, the notice is shown but setup
                                            // still continues; obtainNewVdoParams then returns
                                            // params without an OTP.
                                            if (!requireContext().isNetworkAvailable()) {
                                                val unitDownloadNotice =
                                                        getString(R.string.unit_download_notice)
                                                showWarningDialog(
                                                        this,
                                                        unitDownloadNotice,
                                                        false
                                                )
                                            }
                                            // If the player is not initialized yet, the new params
                                            // only land in playbackInfo, and
                                            // onInitializationSuccess loads them later.
                                            lifecycleScope.launch {
                                                playbackInfo = obtainNewVdoParams()
                                                if (::localPlayer.isInitialized) localPlayer.load(playbackInfo)
                                                updateCurrentlyPlayingSelection()
                                            }
                                            return@let
                                        } else {

                                            Toast.makeText(
                                                    requireContext(),
                                                    "Video is not valid",
                                                    Toast.LENGTH_SHORT
                                            )
                                                    .show()
                                            return@let
                                        }
                                    }

                                } else {
                                    // selectedUnit equals the clicked unit here, since both were
                                    // assigned at the start of the lambda.
                                    playbackInfo = PlaybackInfo.createForOffline(selectedUnit?.link)
                                    localPlayer.load(playbackInfo)
                                    binding.toolbarPlayerActivity.title = selectedUnit?.name ?: ""
                                    updateCurrentlyPlayingSelection()
                                }
                            }
                            "post" -> {
                                val interestDialog = Dialog(requireContext())
                                interestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                interestDialog.setContentView(R.layout.dialog_conceptual_post)
                                interestDialog.setCancelable(true)
                                val layoutParams = WindowManager.LayoutParams()

                                layoutParams.copyFrom(interestDialog.window!!.attributes)

                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

                                val textViewDialog =
                                        interestDialog.findViewById<TextView>(R.id.textViewDialog)!!
                                // The movement method makes links in the rendered HTML respond to
                                // taps.
                                textViewDialog.movementMethod = LinkMovementMethod.getInstance()
                                textViewDialog.text =
                                        Html.fromHtml(unit.body)
                                val buttonOk =
                                        interestDialog.findViewById<AppCompatButton>(R.id.buttonOk)!!
                                buttonOk.setOnClickListener { interestDialog.dismiss() }

                                val window = interestDialog.window
                                if (window != null)
                                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                                val window1 = interestDialog.window
                                window1!!.attributes = layoutParams

                                interestDialog.show()
                            }
                            else -> {

                            }
                        }
                        // Runs for any unit type: the link is appended to pendingIds and the whole
                        // queue is drained; a null link still triggers a drain of earlier ids.
                        if (isDownload) lifecycleScope.launch {
                            unit.link?.let { pendingIds = pendingIds + it }
                            queueAllDownloads(this@ConceptualPlayerFragment, 0)
                        }
                        // Every non-delete click sets the title, including clicks on unknown types
                        // that do nothing else.
                        binding.toolbarPlayerActivity.title = unit.name
                    }
                }
        // Queries the download tasks before the list is attached; the results go to a
        // PlayerCallbacks built with this fragment.
        refreshTasks()
        binding.recyclerViewUnits.adapter = adapter
        binding.recyclerViewUnits.setHasFixedSize(true)
        // With no item animator, resubmitting the list does not animate rows.
        binding.recyclerViewUnits.setItemAnimator(null)

        // ListAdapter ignores a submit of the same list instance, so clearing first makes the
        // second submit bind every row.
        adapter.submitList(null)
        adapter.submitList(units)
    }

    /**
     * Called only when the activity handles configuration changes itself; otherwise the view is
     * recreated and onViewCreated runs again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val newOrientation = newConfig.orientation
        val oldOrientation = currentOrientation
        // Updated before the early return so the stored value always matches the latest
        // configuration.
        currentOrientation = newOrientation
        super.onConfigurationChanged(newConfig)
        if (newOrientation == oldOrientation) {
            return
        }
        // Landscape hides the list and stretches the player to fill the screen with system bars
        // hidden; portrait restores the list and a wrap-content player height.
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.listView.visibility = View.GONE
            binding.vdoPlayerFragment.layoutParams =
                    RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            playerControlView!!.fitsSystemWindows = true
            setSystemUiVisible(false)
            setControlsVisible(false)
        } else {
            binding.listView.visibility = View.VISIBLE
            binding.vdoPlayerFragment.layoutParams =
                    RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            playerControlView!!.fitsSystemWindows = false
            // Clears inset padding that fitsSystemWindows may have applied while in landscape.
            playerControlView!!.setPadding(0, 0, 0, 0)
            setSystemUiVisible(true)
        }
    }

    fun refreshTasks() {
        if (downloadManager == null) {
            downloadManager = VdoDownloadManager.getInstance(requireContext())
        }
        // A default TrackSelection is passed, and the result goes to a PlayerCallbacks built with
        // this fragment; every download event below ends up here.
        downloadManager?.queryTasks(VdoDownloadManager.TrackSelection(), PlayerCallbacks(this, 4))
    }

    fun updateCurrentlyPlayingSelection() {
        // The highlight change alone changes no list item, so the list is forced to rebind below.
        adapter.selectedUnit = selectedUnit

        // toList copies into a new instance; together with the null submit, every visible row
        // redraws with the new selection.
        val list = adapter.currentList.toList()
        adapter.submitList(null)
        adapter.submitList(list)
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // The 700 ms wait lets the resubmitted list settle before scrolling; indexOf gives
                // -1 when selectedUnit is not in the list, and any exception is printed
                // instead of crashing.
                delay(700)
                withContext(Dispatchers.Main) {
                    try { // this will scroll to current position if available

                        binding.recyclerViewUnits.scrollToPosition(
                                adapter.currentList.indexOf(selectedUnit)
                        )
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Existing playbackInfo is reused; otherwise it is fetched in a coroutine and initialize is called
     * only after it arrives.
     */
    fun startCurrentUnitPlayback() {
        // An absent unit or name leaves an empty title.
        binding.toolbarPlayerActivity.title = currentUnit?.name ?: ""
        if (playbackInfo != null) {
            // Initialization reports back through onInitializationSuccess or
            // onInitializationFailure on this fragment.
            playerFragment!!.initialize(this)
        } else {
            lifecycleScope.launch {
                // initialize is not called until the fetch returns; if it throws, the player is
                // never initialized for this start.
                playbackInfo = obtainNewVdoParams()
                playerFragment!!.initialize(this@ConceptualPlayerFragment)
            }
        }
    }


    /**
     * The listener and control wiring are set before playbackInfo is passed to load, and the player
     * is kept for later unit switches.
     */
    override fun onInitializationSuccess(host: PlayerHost, localPlayer: LocalPlayer, restored: Boolean) {
        localPlayer.addPlaybackEventListener(
                playerListener)
        playerControlView?.setPlayer(localPlayer)
        setControlsVisible(true)
        playerControlView?.setFullscreenActionListener(fullscreenListener)
        playerControlView?.setControllerVisibilityListener(controllerVisibilityListener)
        playerControlView?.setVdoParamsGenerator(paramsGenerator)
        // Loads whatever playbackInfo holds when initialization finishes, so a fetch completed
        // earlier is not lost.
        localPlayer.load(playbackInfo)
        // Stored so later list clicks can call load directly without reinitializing.
        this.localPlayer = localPlayer
    }

    override fun onInitializationFailure(host: PlayerHost, errorDescription: ErrorResult) {
        // The failure is only reported in a long toast; nothing retries initialization.
        Toast.makeText(
                requireContext(),
                "initialization failure: ${errorDescription.errorMessage}",
                Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Runs on the IO dispatcher and always returns a PlaybackInfo: a default with a null OTP
     * unless an OTP can be fetched.
     */
    suspend fun obtainNewVdoParams(): PlaybackInfo {
        return withContext(Dispatchers.IO) {
            var params =
                    PlaybackInfo(
                            null, null, null, null, null, false, null, 0, Int.MAX_VALUE, 0, true,
                            false, false, Int.MAX_VALUE, 0, arrayOf<String>(), false, true, false, null,
                            hashMapOf<String, Any>()
                    )
            if (currentUnit != null && !currentUnit?.link.isNullOrEmpty())
                if (!currentUnit?.link?.startsWith("https://")!! &&
                        requireContext().isNetworkAvailable()
                )
                    videoCipherApi.getOtp(
                            currentUnit?.link!!,
                            RequestWatermark.getWaterMark(
                                    userDao.getUser()?.email ?: ""
                            )
                    ).run {
                        // Inside run the getOtp result is the receiver, so otp and playbackInfo
                        // here are that response's values, not the fragment's playbackInfo field.
                        params =
                                PlaybackInfo(
                                        otp, null, playbackInfo, null, "en", false, null, 0, Int.MAX_VALUE, 0,
                                        true, false, false, Int.MAX_VALUE, 0, arrayOf<String>(), false, true,
                                        false, null, hashMapOf<String, Any>()
                                )
                        // The play is reported to the backend with the token it was given.
                        val token = (requireContext().applicationContext as App).userPreferences.authToken.first()
                        // A new UserApi is built per call with the stored auth token; first()
                        // suspends until the token flow emits, and a failure here propagates out
                        // of obtainNewVdoParams.
                        UserRepository(RemoteDataSource().buildApi(UserApi::class.java, token), userDao)
                                .sendConceptualSeason(ConceptualResponse(Data(otp, playbackInfo), true))
                    }
            params
        }
    }

    /**
     * Both branches dereference playerControlView with !!, so calls before onViewCreated assigns
     * it throw.
     */
    fun setControlsVisible(visible: Boolean) {
        if (visible) {
            playerControlView!!.showControls()
        } else {
            playerControlView!!.hideControlPanel()
        }
    }

    fun setSystemUiVisible(visible: Boolean) {
        val flags: Int
        if (!visible) {
            // Hiding sets layout-stable, hide-navigation and fullscreen flags together; showing
            // assigns layout-stable alone, which clears the others because the whole value is
            // replaced.
            flags =
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            requireActivity()
                    .window
                    .decorView
                    .systemUiVisibility = flags
        } else {
            flags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            requireActivity()
                    .window
                    .decorView
                    .systemUiVisibility = flags
        }
    }

    /**
     * Each download callback triggers a full refreshTasks query, including every progress tick.
     */
    override fun onDownloadCompleted(downloadId: String?, task: DownloadTask?) {
        refreshTasks()
    }

    override fun onDownloadQueued(downloadId: String?, task: DownloadTask?) {
        refreshTasks()
    }

    override fun onDownloadProgress(downloadId: String?, task: DownloadTask?) {
        refreshTasks()
    }

    override fun onDownloadRemoved(downloadId: String?) {
        refreshTasks()
    }

    override fun onDownloadUpdated(downloadId: String?, task: DownloadTask?) {
        refreshTasks()
    }

    /**
     * Across this fragment, the PlayerCallbacks instances are built with this fragment and the
     * distinct integers 0 through 4.
     */
    @JvmField val playerEventsListener =
         PlayerCallbacks(this, 0)

    private val paramsGenerator: VdoPlayerControlView.VdoParamsGenerator =
            PlayerCallbacks(this, 1)

    /**
     * Registered only in onInitializationSuccess; none of its callbacks changes fragment state.
     */
    private val playerListener: LocalPlayer.PlaybackEventListener = object :
            LocalPlayer.PlaybackEventListener {
        override fun onLoading(playbackInfo: PlaybackInfo) {
        }

        override fun onError(
            playbackInfo: PlaybackInfo,
            errorDescription: ErrorResult
        ) {
            val msg = errorDescription.errorMessage
        }

        override fun onTracksChanged(
            proposedSelections: Array<Track>,
            finalSelections: Array<Track>
        ) {
        }

        override fun onLoaded(playbackInfo: PlaybackInfo) {
        }

        override fun onPlaybackSpeedChanged(f: Float) {
        }

        override fun onLoadError(
            playbackInfo: PlaybackInfo,
            loadErrorDescription: ErrorResult
        ) {
            val msg = loadErrorDescription.errorMessage
        }

        override fun onBufferUpdate(i: Long) {
        }

        override fun onProgress(positionMillis: Long) {
        }

        override fun onMediaEnded(playbackInfo: PlaybackInfo) {
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, i: Int) {
        }
    }

    /**
     * Handed to the control view in onInitializationSuccess, together with the visibility listener
     * below.
     */
    private val fullscreenListener: VdoPlayerControlView.FullscreenActionListener =
         PlayerCallbacks(this, 2)

    private val controllerVisibilityListener: VdoPlayerControlView.ControllerVisibilityListener =
        PlayerCallbacks(this, 3)

    /**
     * Created with the fragment, so it exists when onViewCreated registers it on the decor view.
     */
    private val systemUiListener: View.OnSystemUiVisibilityChangeListener = SystemUiListener(this)

    /**
     * Each call starts a new HandlerThread with the same name; the posted task runs on that
     * thread, off the main thread, and quitSafely lets it run before the looper exits. It asks for
     * the download options of the video; the options dialog follows in DownloadOptionsCallback.
     */
    fun startDownloadThread(otp: String?, playbackInfo: String?) {
        val thread = HandlerThread(threadName)
        thread.start()
        Handler(thread.looper)
                .post {
                    // The otp and playbackInfo are the values queueAllDownloads received from
                    // getOtp for one queued id.
                    DownloadOptionsProvider().load(otp, playbackInfo, null, DownloadOptionsCallback(this))
                }
        thread.quitSafely()
    }
}
