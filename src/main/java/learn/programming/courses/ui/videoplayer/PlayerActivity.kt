/*
 * Runs a course module's units: the intent supplies the units and unlock flags, `onCreate` builds
 * a `UserRepository` and `PlayerViewModel`, and `PlayerActivityCallbacks` instances observe the
 * view model's next-unit, gem-history and unit-unlock results. `updateUnits` locks units from the
 * view model's unit history plus the intent's completed ids, and the first open video then plays.
 * The player starts lazily: the first `playUnit` only stores `currentUnit` and runs
 * `PlayerOtpCoroutine`. Once `PlayerHost` reports success, `localPlayer` is set, and later
 * `playUnit` calls record the left unit's watch time through `PlayerHistoryCoroutine`. A module
 * download turns open, undownloaded video units into links for `StartDownloadingCoroutine`.
 */
package learn.programming.courses.ui.videoplayer

import com.mixpanel.android.mpmetrics.MixpanelAPI
import learn.programming.courses.MainActivity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.widget.Toast
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.course.adapters.UnitAdapter
import app.ui.binding.PlayerBinding
import app.videoplayer.EarlyAccessHistoryCoroutine
import app.videoplayer.PlayerActivityBase
import app.videoplayer.PlayerActivityCallbacks
import app.videoplayer.PlayerOtpCoroutine
import app.videoplayer.PlayerViewModel
import app.videoplayer.TrackSelectionDialog
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.ralronia.aegis.player.PlayerHost
import errors.ErrorResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.RemoteVideoSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.network.VideoCipherApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.RequestWatermark
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.data.responses.course.VideoUnit
import learn.programming.courses.data.room.UserDao
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.assignment.AssignmentActivity
import learn.programming.courses.ui.posttype.PostTypeActivity
import learn.programming.courses.ui.quiz.QuizActivity
import playback.LocalPlayer
import playback.PlaybackInfo
import vdo.download.DownloadTask
import vdo.download.VdoDownloadManager

/**
 * The older course player, with the same extras as PhitronPlayerActivity. Switching units reports
 * the watch history of the unit being left.
 */
class PlayerActivity : PlayerActivityBase(), PlayerHost.InitializationListener {

    /**
     * All four constants are zero.
     */
    companion object {
        const val REQUEST_CODE = 0
        const val DEFAULT_POSITION = 0
        const val DEFAULT_STATE = 0
        const val INIT_STATE = 0
    }

    @JvmField val tag = "PlayerActivity"

    lateinit var userPreferences: UserPreferences
    lateinit var userDao: UserDao
    lateinit var videoCipherApi: VideoCipherApi
    lateinit var binding: PlayerBinding
    lateinit var unitAdapter: UnitAdapter
    lateinit var viewModel: PlayerViewModel
    lateinit var localPlayer: LocalPlayer
    /** Shown while the server is asked for the next unit; PlayerActivityCallbacks dismisses it. */
    lateinit var snackBar: Snackbar

    /**
     * Filled from the intent; `updateUnits` writes lock flags back into these same objects while
     * the adapter receives copies.
     */
    @JvmField var unitList = ArrayList<Unit>()
    /**
     * Ids from the "completed_units" extra; `updateUnits` treats them as completed alongside the
     * history flow.
     */
    @JvmField var unlockedUnitIds: Array<String>? = null
    @JvmField var allUnitsUnlocked = false
    @JvmField var courseId: String? = null
    var moduleId: String? = null
    @JvmField var currentUnit: Unit? = null
    /** The unit being left when another one starts; its watched time goes to the history. */
    @JvmField var leftUnit: Unit? = null
    /** The locked unit the user asked for, waiting for the server's next unit. */
    @JvmField var nextUnit: Unit? = null
    @JvmField var releaseDate: String? = null
    /**
     * Wall-clock milliseconds taken once in `onCreate`.
     */
    @JvmField var currentTime: Long? = null
    @JvmField var earlyReleaseModule: String? = null
    /** Gems were spent to open this module before its release (from the gem history, or just now). */
    @JvmField var earlyReleaseUsed = false
    /**
     * An alias for `earlyReleaseUsed`: reading or writing either one reads or writes the same
     * field.
     */
    var earlyAccessGranted: Boolean
        get() = earlyReleaseUsed
        set(value) { earlyReleaseUsed = value }
    var earlyAccessUserId: String? = null
    var earlyAccessCourseId: String? = null
    @JvmField var autoPlay = true
    @JvmField var currentOrientation = Configuration.ORIENTATION_PORTRAIT
    @JvmField var downloadManager: VdoDownloadManager? = null
    /**
     * The same callbacks class, with selector 0, also observes unit unlock results and receives
     * the `queryTasks` result in `onCreate`.
     */
    @JvmField val downloadStarterListener: TrackSelectionDialog.Listener = PlayerActivityCallbacks(this, 0)
    val downloadThreadName = "PlayerDownload"
    /** The video links a module download still has to queue. */
    var downloadLinks: List<String> = emptyList()
    var playbackParams: PlaybackInfo? = null
    var initParams: PlaybackInfo? = null
    /**
     * Whole seconds, set by `playUnit` just before the history coroutine runs.
     */
    var watchedDuration = 0
    var videoDuration = 0
    /**
     * Milliseconds, unlike the two second counts above.
     */
    var playbackPosition: Long? = null
    @JvmField var downloadStatusList: List<DownloadTask>? = null
    /** The module's units (the module download reads them) and whether the module download row shows. */
    val units: List<Unit> get() = unitList
    var isDownloadEnabled = true
    /**
     * Calls `getInstance` on every read rather than holding a reference.
     */
    val analytics: MixpanelAPI get() = MixpanelAPI.getInstance(this, MainActivity.ANALYTICS_TOKEN, true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra gives an empty list, so nothing is shown or played.
        unitList = intent.getParcelableArrayListExtra("extra_units") ?: ArrayList()
        unlockedUnitIds = intent.getStringArrayExtra("completed_units")
        allUnitsUnlocked = intent.getBooleanExtra("all_open", false)
        courseId = intent.getStringExtra("course_id")
        moduleId = intent.getStringExtra("module_id")
        releaseDate = intent.getStringExtra("release_date")
        currentTime = System.currentTimeMillis()
        earlyReleaseModule = moduleId
        earlyAccessCourseId = courseId
        currentOrientation = resources.configuration.orientation

        // Blocks the main thread until the stored token's first value arrives, because the user
        // API below is built with it.
        val token = runBlocking { userPreferences.authToken.first() }
        videoCipherApi = RemoteVideoSource().buildApi(VideoCipherApi::class.java)
        val repository = UserRepository(RemoteDataSource().buildApi(UserApi::class.java, token), userDao,
            (application as App).database.historyDao())
        // A custom factory is needed because `PlayerViewModel` takes the repository; the provider
        // returns the existing instance if one is already stored for this activity.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PlayerViewModel(repository) as T
        })[PlayerViewModel::class.java]

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        snackBar = Snackbar.make(binding.root, "Checking the next unit…", Snackbar.LENGTH_INDEFINITE)
        // Clicks act only when the adapter reports the row as online; the third argument is
        // ignored.
        unitAdapter = UnitAdapter { unit, online, _ -> if (online) onUnitClicked(unit) }
        binding.unitRecyclerView.adapter = unitAdapter
        viewModel.nextUnitResult.observe(this, PlayerActivityCallbacks(this, 5))
        viewModel.gemHistoryResult.observe(this, PlayerActivityCallbacks(this, 4))
        viewModel.unitUnlockResult.observe(this, PlayerActivityCallbacks(this, 0))
        setupDownloadManager()
        binding.linearModuleDownload.setOnClickListener(app.videoplayer.ActivityClickListener(this, 0))
        // The SDK's download list marks the units' download states.
        downloadManager?.queryTasks(VdoDownloadManager.TrackSelection(), PlayerActivityCallbacks(this, 0))
        lifecycleScope.launch {
            earlyAccessUserId = userDao.getUser()?._id
            viewModel.EarlyAccessHistoryCoroutine()
        }
        // Lock states are computed before the first open video is chosen, so a unit the history
        // has not yet unlocked is skipped; if no unit qualifies, nothing plays.
        lifecycleScope.launch {
            updateUnits(1)
            unitList.firstOrNull { it.unitType == "video" && it.isLocked != true }?.let { playUnit(it) }
        }
    }

    /** An open video plays; any other open unit opens its screen; a locked one asks the server for the next unit. */
    private fun onUnitClicked(unit: Unit) {
        // The locked check comes first, so a locked video asks for the next unit instead of
        // playing; a type matching no branch does nothing.
        when {
            unit.isLocked == true -> {
                nextUnit = unit
                // The intent's course id is preferred, with the unit's own course id as the
                // fallback.
                viewModel.loadNextUnit(courseId ?: unit.courseId)
            }
            unit.unitType == "video" -> playUnit(unit)
            unit.unitType == "quiz" -> openQuiz(unit)
            unit.unitType == "assignment" || unit.unitType == "teamAssignment" -> openAssignment(unit)
            unit.unitType == "post" -> openScreen(unit, PostTypeActivity::class.java)
        }
    }

    fun playCurrentUnit() {
        // Does nothing when no unit is current.
        playUnit(currentUnit ?: return)
    }

    fun openQuiz(unit: Unit) = openScreen(unit, QuizActivity::class.java)

    fun openAssignment(unit: Unit) = openScreen(unit, AssignmentActivity::class.java)

    /**
     * The target screen receives the unit's id, type and name as extras.
     */
    private fun openScreen(unit: Unit, screen: Class<*>) {
        startActivity(Intent(this, screen)
            .putExtra("unit_id", unit._id)
            .putExtra("unit_type", unit.unitType)
            .putExtra("unit_name", unit.name))
    }

    /** Offers to spend gems on early access to this module (ClickActionListener sends the request). */
    fun showEarlyReleaseDialog() {
        // The positive button gets a null listener here and its real listener after `show()`,
        // because the buttons exist only once the dialog is shown. The replacement listener also
        // bypasses the dialog's automatic dismiss, so `ClickActionListener` decides when it
        // closes.
        val dialog = android.app.AlertDialog.Builder(this)
            .setMessage("This module is not released yet. Spend gems to open it early?")
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener(playerui.ClickActionListener(this, dialog))
    }

    /** Enters fullscreen in sensor landscape, leaves it in sensor portrait. */
    fun setFullscreen(fullscreen: Boolean) {
        // The sensor variants allow either landscape, or either portrait, direction.
        requestedOrientation = if (fullscreen) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        showSystemUi(!fullscreen)
    }

    fun showSystemUi(show: Boolean) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        if (show) controller.show(WindowInsetsCompat.Type.systemBars())
        else controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        currentOrientation = newConfig.orientation
    }

    fun setupDownloadManager() {
        // Creates the manager at most once; later calls keep the existing one.
        if (downloadManager == null) downloadManager = VdoDownloadManager.getInstance(this)
    }

    /** Queues the module's open video units that are not downloaded yet, with the given video track. */
    suspend fun downloadModule(units: List<Unit>, position: Int) {
        // `isLocked == false` excludes units whose flag is null. A null or -1 download status
        // counts as not downloaded. For example, three open videos with statuses null, -1 and 2
        // queue the first two links.
        downloadLinks = units.filter {
            it.unitType == "video" && it.isLocked == false && (it.downloadStatus == null || it.downloadStatus == -1)
        }.map { videoUnitOf(it).link }
        startDownloading(position)
    }

    /** One offline token per link; each link's download options load on their own thread. */
    suspend fun startDownloading(position: Int) = app.videoplayer.StartDownloadingCoroutine(this, position)

    /** The first unit starts the player; later ones report the history of the unit being left. */
    fun playUnit(unit: Unit) {
        // Before the player exists, the unit is only remembered and a token is fetched; no history
        // is recorded for this first unit.
        if (!::localPlayer.isInitialized) {
            currentUnit = unit
            lifecycleScope.launch { PlayerOtpCoroutine(this@PlayerActivity) }
            return
        }
        // Integer division truncates milliseconds to seconds, e.g. 125,700 ms becomes 125.
        watchedDuration = (localPlayer.currentTime / 1000).toInt()
        videoDuration = (localPlayer.duration / 1000).toInt()
        playbackPosition = localPlayer.currentTime
        // The outgoing unit must be saved before `currentUnit` is overwritten, or the history
        // would go to the new unit.
        leftUnit = currentUnit
        currentUnit = unit
        lifecycleScope.launch { PlayerHistoryCoroutine(this@PlayerActivity) }
    }

    /**
     * `contentId` is stringified and parsed as JSON. A null unit gives the text "null", which Gson
     * parses to null, and a parse error is caught; both cases fall back to a `VideoUnit` of four
     * empty strings.
     */
    private fun videoUnitOf(unit: Unit?): VideoUnit = try {
        Gson().fromJson(unit?.contentId.toString(), VideoUnit::class.java) ?: VideoUnit("", "", "", "")
    } catch (e: Exception) {
        VideoUnit("", "", "", "")
    }

    /** A one-time token for the current unit's link, watermarked with the user's e-mail. */
    suspend fun fetchPlaybackParams(): PlaybackInfo {
        // The token request uses the current unit's link and a watermark built from the stored
        // user's e-mail, or an empty string when no user or e-mail is found.
        val response = videoCipherApi.getOtp(videoUnitOf(currentUnit).link,
            RequestWatermark.getWaterMark(userDao.getUser()?.email ?: ""))
        return PlaybackInfo(response.otp, null, response.playbackInfo, null, "en", false, null, 0,
            Int.MAX_VALUE, 0, true, false, false, Int.MAX_VALUE, 0, arrayOf(), false, true, true, null,
            HashMap())
    }

    suspend fun obtainNewVdoParams(): PlaybackInfo = fetchPlaybackParams()

    /**
     * The fragment in `playerFragment` must implement `PlayerHost`, and this activity receives its
     * initialization result.
     */
    fun initializePlayer() {
        (supportFragmentManager.findFragmentById(R.id.playerFragment) as PlayerHost).initialize(this)
    }

    fun setupPlayerUi() {
        binding.toolbar.title = currentUnit?.name ?: ""
    }

    /**
     * Setting `localPlayer` switches `playUnit` to its history path for every later unit.
     */
    override fun onInitializationSuccess(host: PlayerHost, player: LocalPlayer, restored: Boolean) {
        localPlayer = player
        binding.playerControlView.setPlayer(player)
        // One callbacks instance with selector 1 handles fullscreen, controller visibility and new
        // playback parameters.
        val controlsListener = PlayerActivityCallbacks(this, 1)
        binding.playerControlView.setFullscreenActionListener(controlsListener)
        binding.playerControlView.setControllerVisibilityListener(controlsListener)
        binding.playerControlView.setVdoParamsGenerator(controlsListener)
        // Loads only if the token was already fetched; otherwise nothing starts here.
        playbackParams?.let { player.load(it) }
    }

    override fun onInitializationFailure(host: PlayerHost, error: ErrorResult) {
        // Falls back to the error's string form when it has no message.
        Toast.makeText(applicationContext, error.errorMessage ?: error.toString(), Toast.LENGTH_SHORT).show()
    }

    /** A message with an OK button; see PhitronPlayerActivity.showMessage. */
    fun showMessage(message: String, finishOnClose: Boolean = false, cancelable: Boolean = false,
                    refreshOnClose: Boolean = false) {
        // When both flags are set, the refresh coroutine is launched and then the activity
        // finishes.
        android.app.AlertDialog.Builder(this).setMessage(message).setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (refreshOnClose) lifecycleScope.launch { updateUnits(3) }
                if (finishOnClose) finish()
            }.show()
    }

    /** A new video is playing: its unit is marked in the list. */
    fun onVideoLoaded() {
        lifecycleScope.launch { updateUnits(1) }
    }

    /** Locks every unit that is not completed (unless all are open); mode 1 scrolls to the current unit. */
    suspend fun updateUnits(mode: Int) {
        // Duplicate ids across the two sources are harmless, since only membership is checked.
        val completed = viewModel.unitHistoryFlow.first().map { it.unitId } + (unlockedUnitIds?.toList() ?: emptyList())
        // For example, with `allUnitsUnlocked` false and completed ids a and b, units a, b and c
        // become open, open and locked.
        val units = unitList.map { unit -> unit.copy().also { it.isLocked = !(allUnitsUnlocked || completed.contains(unit._id)) } }
        // Indexes line up because `units` was mapped one-to-one from `unitList`; this keeps later
        // reads of `unitList`, such as the module download filter, in step.
        unitList.forEachIndexed { index, unit -> unit.isLocked = units[index].isLocked }
        unitAdapter.submitList(units)
        // `indexOf` gives -1 when `currentUnit` is null or absent, which is coerced to the first
        // position.
        if (mode == 1) binding.unitRecyclerView.scrollToPosition(unitList.indexOf(currentUnit).coerceAtLeast(0))
    }

    /**
     * Delegates unchanged to `updateUnits`.
     */
    suspend fun awaitUnitNotice(mode: Int) = updateUnits(mode)

    @JvmField var countdownTimer: android.os.CountDownTimer? = null

    fun setControlsVisible(visible: Boolean) {
        // `GONE` also removes the toolbar's layout space, unlike `INVISIBLE`.
        binding.toolbar.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
    }
}
