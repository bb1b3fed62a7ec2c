package learn.programming.courses.ui.videoplayer

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.callback.CallbackDispatcher
import app.course.adapters.UnitAdapter
import app.ui.binding.PlayerBinding
import app.videoplayer.CourseOtpCoroutine
import app.videoplayer.DownloadedListCoroutine
import app.videoplayer.EarlyAccessHistoryCoroutine
import app.videoplayer.PhitronDownloadOptionsCallback
import app.videoplayer.PhitronPlayerActivityBase
import app.videoplayer.PhitronPlayerCallbacks
import app.videoplayer.PlayerActionListener
import app.videoplayer.PlayerCountdownTimer
import app.videoplayer.PlayerDismissListener
import app.util2.isReleaseBefore
import app.videoplayer.PlayerViewModel
import app.videoplayer.UpdateSelectionCoroutine
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.ralronia.aegis.player.PlayerHost
import download.worker.DashResult
import errors.ErrorResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.RemoteVideoSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.network.VideoCipherApi
import learn.programming.courses.data.responses.RequestWatermark
import learn.programming.courses.data.responses.VideoHistory
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.data.responses.course.VideoUnit
import learn.programming.courses.App
import learn.programming.courses.MainActivity
import learn.programming.courses.data.room.UserDao
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.assignment.AssignmentActivity
import learn.programming.courses.ui.posttype.PostTypeActivity
import learn.programming.courses.ui.quiz.QuizActivity
import playback.LocalPlayer
import playback.PlaybackInfo
import model.DownloadRequest
import vdo.download.DownloadListener
import vdo.download.DownloadOptionsProvider
import vdo.download.DownloadTask
import vdo.download.VdoDownloadManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * The course player: the module's units (lock state from the unit history), the SDK player
 * fragment, and a one-time token per video unit. Started by ModuleFragment.
 */
class PhitronPlayerActivity : PhitronPlayerActivityBase(), PlayerHost.InitializationListener {

    companion object {
        const val ZERO_INDEX = 0
        const val DEFAULT_STATE = 0
        const val defaultState = DEFAULT_STATE
        const val DEFAULT_POSITION = 0
        const val REQUEST_CODE = 0
        const val INIT_STATE = 0
        const val TAG = "PhitronPlayerActivity"
        /** Module download qualities: the highest or the lowest video bitrate. */
        const val QUALITY_HIGH = 0
        const val QUALITY_LOW = 1
    }

    lateinit var userPreferences: UserPreferences
    lateinit var userDao: UserDao
    lateinit var videoCipherApi: VideoCipherApi
    lateinit var binding: PlayerBinding
    lateinit var unitAdapter: UnitAdapter
    lateinit var viewModel: PlayerViewModel

    var unitList: ArrayList<Unit>? = null
    var completedUnitIds: Array<String>? = null
    var allOpen = false
    @JvmField var courseId: String? = null
    var moduleId: String? = null
    var earlyAccessUserId: String? = null
    var earlyAccessCourseId: String? = null
    @JvmField var currentUnit: Unit? = null
    /** The locked unit the user asked for, waiting for the server's next unit. */
    var nextUnit: Unit? = null
    /** The unit whose unlock request is in flight. */
    var unlockingUnit: Unit? = null
    var playbackParams: PlaybackInfo? = null
    var localPlayer: LocalPlayer? = null
    val downloadThreadName = "PhitronDownload"
    /** The SDK's download states, as last listed for this module's units. */
    var downloadStatusList: List<DownloadTask>? = null
    /** Set once gems were spent to open this module before its release. */
    var earlyAccessGranted = false
    /** The module opened here, as the gem history names it, and whether gems were already spent on it. */
    @JvmField var earlyReleaseModule: String? = null
    @JvmField var earlyReleaseUsed: Boolean? = null
    @JvmField var currentOrientation = Configuration.ORIENTATION_PORTRAIT
    @JvmField var reviewInfo: ReviewInfo? = null
    @JvmField var countdownTimer: CountDownTimer? = null
    @JvmField var downloadManager: VdoDownloadManager? = null
    @JvmField val downloadStarterListener = PhitronPlayerCallbacks(this, 0)
    /** Work waiting for the SDK player (runWhenReady). */
    private var pendingAction: (() -> Any?)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        unitList = intent.getParcelableArrayListExtra("extra_units")
        completedUnitIds = intent.getStringArrayExtra("completed_units")
        allOpen = intent.getBooleanExtra("all_open", false)
        courseId = intent.getStringExtra("course_id")
        moduleId = intent.getStringExtra("module_id")
        // The early-access request names the module first, then the course.
        earlyAccessUserId = moduleId
        earlyAccessCourseId = courseId
        earlyReleaseModule = moduleId
        currentOrientation = resources.configuration.orientation
        downloadManager = VdoDownloadManager.getInstance(this)

        val token = runBlocking { userPreferences.authToken.first() }
        videoCipherApi = RemoteVideoSource().buildApi(VideoCipherApi::class.java)
        val database = (application as App).database
        val repository = UserRepository(RemoteDataSource().buildApi(UserApi::class.java, token), userDao,
            database.historyDao())
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PlayerViewModel(repository) as T
        })[PlayerViewModel::class.java]

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        unitAdapter = UnitAdapter { unit, online, offline -> if (online || offline) onUnitClicked(unit, online) else onDownloadClicked(unit) }
        binding.unitRecyclerView.adapter = unitAdapter
        // Lock states before the history arrives come from the completed ids ModuleFragment sent.
        unitList?.forEach { it.isLocked = !(allOpen || isCompleted(it)) }
        unitAdapter.submitList(unitList?.toList())
        lifecycleScope.launch { awaitPhitronNotice() }
        viewModel.nextUnitResult.observe(this) { onNextUnitResult(it) }
        viewModel.unitUnlockResult.observe(this) { result ->
            val unit = unlockingUnit
            if (result is Resource.Success && unit != null) {
                unlockingUnit = null
                openUnit(unit)
            } else if (result is Resource.Failure) {
                unlockingUnit = null
                showNotice(getString(R.string.unit_unlock_not_internet_notice))
            }
        }
        viewModel.gemHistoryResult.observe(this, PhitronPlayerCallbacks(this, 1))
        lifecycleScope.launch { viewModel.EarlyAccessHistoryCoroutine() }
        binding.linearModuleDownload.setOnClickListener(PlayerActionListener(this, 1))
        window.decorView.setOnSystemUiVisibilityChangeListener(app.conceptual.units.SystemUiListener(this))
        refreshDownloadedList(true)
        // Play's review is asked for now; PhitronPlayerCallbacks keeps it when granted.
        ReviewManagerFactory.create(this).requestReviewFlow()
            .addOnCompleteListener(PhitronPlayerCallbacks(this, 2) as com.google.android.gms.tasks.OnCompleteListener<ReviewInfo>)

        // The last unit watched starts playing when it is an open video here, else the first open video.
        val lastUnitId = intent.getStringExtra("lastUnitId")
        val openVideos = unitList?.filter { it.unitType == "video" && (allOpen || isCompleted(it)) }
        (openVideos?.firstOrNull { it._id == lastUnitId } ?: openVideos?.firstOrNull())?.let { playUnit(it) }
    }

    private fun isCompleted(unit: Unit) = completedUnitIds?.contains(unit._id) == true

    /**
     * A row tap opens an open unit. For a locked one the server is asked for the course's next
     * unit; only that unit may be unlocked.
     */
    private fun onUnitClicked(unit: Unit, online: Boolean) {
        if (!online) return
        if (unit.isLocked == true) {
            nextUnit = unit
            viewModel.loadNextUnit(courseId ?: unit.courseId)
        } else {
            openUnit(unit)
        }
    }

    /** The server's next unit: quizzes and assignments open to be taken, posts and videos are unlocked. */
    private fun onNextUnitResult(result: Resource<*>) {
        val unit = nextUnit ?: return
        if (result is Resource.Success<*>) {
            nextUnit = null
            val next = result.value as learn.programming.courses.data.responses.getnext.NextUnitResponse
            // A module not released yet opens early to gems spent on it, and otherwise offers them.
            val releaseDate = intent.getStringExtra("release_date")
            val unreleased = releaseDate != null && !isReleaseBefore(releaseDate, System.currentTimeMillis())
            if (next.data.nextUnitId != unit._id && !(unreleased && (earlyAccessGranted || earlyReleaseUsed == true))) {
                if (unreleased && intent.getBooleanExtra("early-enable", false)) showEarlyReleaseDialog(releaseDate!!)
                else showNotice(getString(R.string.unit_lock_notice))
                return
            }
            when (unit.unitType) {
                "assignment", "teamAssignment", "quiz" -> openUnit(unit)
                "post", "video" -> {
                    unlockingUnit = unit
                    viewModel.unlockUnit(unit._id, unit.courseId)
                }
            }
        } else if (result is Resource.Failure) {
            nextUnit = null
            showNotice(getString(R.string.unit_unlock_not_internet_notice))
        }
    }

    /** Plays a video unit here; quizzes, assignments and posts open their own screens. */
    fun openUnit(unit: Unit) {
        val screen = when (unit.unitType) {
            "video" -> {
                playUnit(unit)
                return
            }
            "quiz" -> QuizActivity::class.java
            "assignment", "teamAssignment" -> AssignmentActivity::class.java
            "post" -> PostTypeActivity::class.java
            else -> return
        }
        startActivity(Intent(this, screen)
            .putExtra("unit_id", unit._id)
            .putExtra("unit_type", unit.unitType)
            .putExtra("unit_name", unit.name))
    }

    fun playUnit(unit: Unit) {
        if (currentUnit?._id != unit._id) sendWatchHistory()
        currentUnit = unit
        binding.toolbar.title = unit.name
        lifecycleScope.launch {
            CourseOtpCoroutine(this@PhitronPlayerActivity, getVideoUnit(unit.contentId.toString()))
            UpdateSelectionCoroutine(this@PhitronPlayerActivity)
        }
    }

    /** The unit's content id holds the video unit as JSON; an unreadable one gives an empty unit. */
    fun getVideoUnit(contentId: String): VideoUnit = try {
        Gson().fromJson(contentId, VideoUnit::class.java) ?: VideoUnit("", "", "", "")
    } catch (e: Exception) {
        VideoUnit("", "", "", "")
    }

    /** True when a unit of this module with the same video link is queued or downloading. */
    fun isInDownloadQueue(link: String): Boolean = unitList?.any {
        (it.downloadStatus == 2 || it.downloadStatus == 3) && getVideoUnit(it.contentId.toString()).link == link
    } == true

    fun showNotice(message: String) = showMessage(message)

    /** Offers gems for early access under the time left to the release; ClickActionListener sends the request. */
    private fun showEarlyReleaseDialog(releaseDate: String) {
        val dialog = AlertDialog.Builder(this).setTitle("Spend 1 gem to open this module early?").setMessage(" ")
            .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener(PlayerDismissListener(this)).show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(playerui.ClickActionListener(this, dialog))
        val left = Ref.LongRef().apply {
            element = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
                .parse(releaseDate)!!.time - System.currentTimeMillis()
        }
        countdownTimer = PlayerCountdownTimer(left, dialog.findViewById(android.R.id.message)).start()
    }

    /**
     * A message with an OK button. finishOnClose closes the player after it, cancelable lets a tap
     * outside dismiss it, and refreshOnClose re-reads the units (their lock state changed).
     */
    @JvmOverloads
    fun showMessage(message: String, finishOnClose: Boolean = false, cancelable: Boolean = false,
                    refreshOnClose: Boolean = false) {
        AlertDialog.Builder(this).setMessage(message).setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (refreshOnClose) refreshUnits()
                if (finishOnClose) finish()
            }.show()
    }

    fun getContentById(contentId: String): VideoUnit = getVideoUnit(contentId)

    suspend fun fetchPlaybackParams(unit: VideoUnit): PlaybackInfo = ObtainNewVdoParamsCoroutine(unit, this)

    /** Loads playbackParams into the SDK player, asking the player fragment for it the first time. */
    fun initializePlayer(unit: VideoUnit) {
        val params = playbackParams ?: return
        val player = localPlayer
        if (player != null) {
            player.load(params)
        } else {
            (supportFragmentManager.findFragmentById(R.id.playerFragment) as PlayerHost).initialize(this)
        }
    }

    override fun onInitializationSuccess(host: PlayerHost, player: LocalPlayer, restored: Boolean) {
        localPlayer = player
        // The SDK's control view drives the player and shows its errors with a retry.
        binding.playerControlView.setPlayer(player)
        val controlsListener = PhitronPlayerCallbacks(this, 3)
        binding.playerControlView.setFullscreenActionListener(controlsListener)
        binding.playerControlView.setControllerVisibilityListener(controlsListener)
        player.addPlaybackEventListener(object : LocalPlayer.PlaybackEventListener {
            override fun onMediaEnded(params: PlaybackInfo) = onUnitFinished()
            override fun onLoading(params: PlaybackInfo) {}
            override fun onLoaded(params: PlaybackInfo) {}
            override fun onLoadError(params: PlaybackInfo, error: ErrorResult) {}
            override fun onError(params: PlaybackInfo, error: ErrorResult) {}
            override fun onTracksChanged(availableTracks: Array<out track.Track>, selectedTracks: Array<out track.Track>) {}
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
            override fun onProgress(positionMs: Long) {}
            override fun onBufferUpdate(bufferedPositionMs: Long) {}
            override fun onPlaybackSpeedChanged(speed: Float) {}
        })
        playbackParams?.let { player.load(it) }
        pendingAction?.let { pendingAction = null; it() }
    }

    /** A finished video is marked done at the server (and in Room); the unit after it then opens. */
    fun onUnitFinished() {
        val unit = currentUnit ?: return
        val units = unitList ?: return
        unlockingUnit = units.getOrNull(units.indexOfFirst { it._id == unit._id } + 1)
        reviewThen { viewModel.unlockUnit(unit._id, unit.courseId) }
    }

    /** On the user's last unit, with no review given yet and one granted by Play, the review comes before next. */
    private fun reviewThen(next: () -> kotlin.Unit) {
        val info = reviewInfo
        val ask = currentUnit?._id == runBlocking { userPreferences.lastUnitId.first() } &&
            runBlocking { userPreferences.isReviewSubmitted().first() } != true
        if (info == null || !ask) next()
        else ReviewManagerFactory.create(this).launchReviewFlow(this, info).addOnCompleteListener(CallbackDispatcher(this, next))
    }

    /** Runs action now when the SDK player is ready, else once it is. */
    fun runWhenReady(action: () -> Any?) {
        if (localPlayer != null) action() else pendingAction = action
    }

    /** Plays unit (by default the current one) again from a fresh one-time token. */
    @JvmOverloads
    fun resetUnit(unit: Unit? = currentUnit) {
        playbackParams = null
        localPlayer?.stop()
        unit?.let { playUnit(it) }
    }

    /** Reopens the current unit in the player; restart asks for a fresh token first. */
    @JvmOverloads
    fun openPlayer(restart: Boolean = true) {
        val unit = currentUnit ?: return
        if (restart) resetUnit(unit) else playUnit(unit)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        currentOrientation = newConfig.orientation
        // Landscape gives the player the screen: the list, the toolbar and the system bars go.
        val portrait = currentOrientation != Configuration.ORIENTATION_LANDSCAPE
        binding.unitRecyclerView.visibility = if (portrait) View.VISIBLE else View.GONE
        binding.linearModuleDownload.visibility = if (portrait) View.VISIBLE else View.GONE
        setControlsVisible(portrait)
        showSystemUi(portrait)
    }

    /** The screen's own controls over the player (the toolbar). */
    fun setControlsVisible(visible: Boolean) {
        binding.toolbar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showSystemUi(visible: Boolean) {
        window.decorView.systemUiVisibility = if (visible) View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        else (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /** Posts the watched and covered time of the video being left; it outlives the screen. */
    private fun sendWatchHistory() {
        val unit = currentUnit ?: return
        val player = localPlayer ?: return
        if (unit.unitType != "video" || !player.isPrepared) return
        val history = VideoHistory(unit._id, (player.currentTime / 1000).toInt(), (player.duration / 1000).toInt(),
            player.currentTime, unit.courseId, unit.module)
        MainScope().launch { viewModel.userRepository.sendVideoHistory(history) }
    }

    override fun onStop() {
        sendWatchHistory()
        countdownTimer?.cancel()
        super.onStop()
    }

    /**
     * Queues every open video unit of the module that is not downloaded yet: one offline token
     * each, then its download options with the audio track and the video track of the quality.
     */
    fun downloadModule(quality: Int) {
        val units = unitList?.filter { it.isLocked == false && it.unitType == "video" &&
            (it.downloadStatus == null || it.downloadStatus == -1) } ?: emptyList()
        lifecycleScope.launch {
            val email = userDao.getUser()?.email ?: ""
            for (unit in units) {
                val link = getVideoUnit(unit.contentId.toString()).link
                if (link == "" || isInDownloadQueue(link)) continue
                val response = try {
                    videoCipherApi.getOfflineOtp(link, RequestWatermark.getWaterMark(email))
                } catch (e: Exception) {
                    showNotice(getString(R.string.all_video_download_internet_notice))
                    return@launch
                }
                loadDownloadOptions(response.otp, response.playbackInfo, object : DownloadOptionsProvider.DownloadOptionsListener {
                    override fun onError(result: ErrorResult) {
                        Toast.makeText(this@PhitronPlayerActivity, "onOptionsNotReceived : $result", Toast.LENGTH_LONG).show()
                    }

                    override fun onSuccess(options: DashResult) {
                        val audio = options.tracks.indexOfFirst { it.type == 1 }
                        val videos = options.tracks.indices.filter { options.tracks[it].type == 2 }
                        val video = if (quality == QUALITY_HIGH) videos.maxByOrNull { options.tracks[it].bitrate }
                            else videos.minByOrNull { options.tracks[it].bitrate }
                        if (audio >= 0 && video != null) startDownload(options, intArrayOf(audio, video).sortedArray())
                    }
                })
            }
        }
    }

    /** The module's units, as the module download reads them. */
    val units: List<Unit>? get() = unitList

    val analytics: MixpanelAPI get() = MixpanelAPI.getInstance(this, MainActivity.ANALYTICS_TOKEN, true)

    /** A unit's download icon: its download options are fetched, then offered (OnDownloadClickCoroutine). */
    private fun onDownloadClicked(unit: Unit) {
        prepareModuleDownload()
        lifecycleScope.launch { OnDownloadClickCoroutine(this@PhitronPlayerActivity, unit) }
    }

    /** Listens to the SDK's download events before a download of this module starts. */
    fun prepareModuleDownload() {
        downloadManager?.addListener(downloadListener)
    }

    /** The SDK's download events: the event's state marks its unit, then the module's list is read again. */
    val downloadListener = object : VdoDownloadManager.DownloadListener {
        override fun onDownloadQueued(id: String, report: DownloadTask) = onDownloadEvent(report)
        override fun onDownloadProgress(id: String, report: DownloadTask) = onDownloadEvent(report)
        override fun onDownloadUpdated(mediaId: String, report: DownloadTask) = onDownloadEvent(report)
        override fun onDownloadCompleted(mediaId: String, report: DownloadTask) = onDownloadEvent(report)
        override fun onDownloadRemoved(id: String) = onDownloadEvent(null)
    }

    private fun onDownloadEvent(task: DownloadTask?) {
        val units = unitList ?: return
        task?.let { CallbackDispatcher(this, units as List<Unit>).onTasksLoaded(listOf(it)) }
        lifecycleScope.launch { DownloadedListCoroutine(this@PhitronPlayerActivity, true) }
    }

    override fun onDestroy() {
        downloadManager?.removeListener(downloadListener)
        super.onDestroy()
    }

    /** Asks the SDK for the download options of one video on its own thread (it needs a looper). */
    fun loadDownloadOptions(otp: String?, playbackInfo: String?,
                            listener: DownloadOptionsProvider.DownloadOptionsListener = PhitronDownloadOptionsCallback(this)) {
        val thread = HandlerThread(downloadThreadName)
        thread.start()
        Handler(thread.looper).post { DownloadOptionsProvider().load(otp, playbackInfo, null, listener) }
        thread.quitSafely()
    }

    /** Queues the chosen audio and video tracks (two indices) in the SDK's offline store. */
    fun startDownload(options: DashResult, selections: IntArray) {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) return
        val dir = getExternalFilesDir(null)
        if (dir == null) {
            Toast.makeText(this, "external storage not available", Toast.LENGTH_LONG).show()
            return
        }
        val storage = File(dir, "offlineVdos")
        if (!(storage.isDirectory || storage.mkdir())) {
            Toast.makeText(this, "failed to create storage directory", Toast.LENGTH_LONG).show()
            return
        }
        try {
            downloadManager?.startDownload(DownloadListener(DownloadRequest(options, selections), storage.path,
                null, false, null, null, null))
        } catch (e: IllegalArgumentException) {
            Toast.makeText(this, "error enqueuing download request", Toast.LENGTH_LONG).show()
        } catch (e: IllegalStateException) {
            Toast.makeText(this, "error enqueuing download request", Toast.LENGTH_LONG).show()
        }
        refreshDownloadedList(true)
    }

    /** Copies the SDK's download states onto the units; resubmit redraws the list with them. */
    fun refreshDownloadedList(resubmit: Boolean) {
        val units = unitList ?: return
        downloadManager?.queryTasks(VdoDownloadManager.TrackSelection()) { tasks ->
            CallbackDispatcher(this, units as List<Unit>).onTasksLoaded(tasks)
            // The units change in place, so the diff sees no change: the rows are bound again.
            if (resubmit) unitAdapter.submitList(units.toList()) { unitAdapter.notifyItemRangeChanged(0, units.size) }
        }
    }

    override fun onInitializationFailure(host: PlayerHost, error: ErrorResult) {
        showNotice(error.errorMessage ?: error.toString())
    }

    /** Keeps the unit lock states in step with the stored unit history. */
    suspend fun awaitPhitronNotice() {
        viewModel.unitHistoryFlow.collect { UnitListCoroutine(it, this, allOpen) }
    }

    /** Re-reads the unit history once; mode 1 also scrolls to the playing unit. */
    suspend fun updateUnits(mode: Int) {
        UnitListCoroutine(viewModel.unitHistoryFlow.first(), this, allOpen)
        if (mode == 1) UpdateSelectionCoroutine(this)
    }

    fun refreshUnits() {
        lifecycleScope.launch { updateUnits(3) }
    }

    suspend fun onUnitNoticeAction(mode: Int) = updateUnits(mode)

    fun onUnitNoticeClosed() {
        localPlayer?.setPlayWhenReady(true)
    }
}
