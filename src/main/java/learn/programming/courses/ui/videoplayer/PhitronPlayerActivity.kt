package learn.programming.courses.ui.videoplayer

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.course.adapters.UnitAdapter
import app.ui.binding.PlayerBinding
import app.videoplayer.CourseOtpCoroutine
import app.videoplayer.PhitronPlayerActivityBase
import app.videoplayer.PlayerViewModel
import app.videoplayer.UpdateSelectionCoroutine
import com.google.gson.Gson
import com.ralronia.aegis.player.PlayerHost
import errors.ErrorResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.RemoteVideoSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.network.VideoCipherApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.data.responses.course.VideoUnit
import learn.programming.courses.App
import learn.programming.courses.data.room.UserDao
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.assignment.AssignmentActivity
import learn.programming.courses.ui.posttype.PostTypeActivity
import learn.programming.courses.ui.quiz.QuizActivity
import playback.LocalPlayer
import playback.PlaybackInfo
import vdo.download.DownloadTask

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
    var courseId: String? = null
    var moduleId: String? = null
    var earlyAccessUserId: String? = null
    var earlyAccessCourseId: String? = null
    var currentlyPlayingUnit: Unit? = null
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        unitList = intent.getParcelableArrayListExtra("extra_units")
        completedUnitIds = intent.getStringArrayExtra("completed_units")
        allOpen = intent.getBooleanExtra("all_open", false)
        courseId = intent.getStringExtra("course_id")
        moduleId = intent.getStringExtra("module_id")
        earlyAccessCourseId = courseId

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
        unitAdapter = UnitAdapter { unit, online, _ -> onUnitClicked(unit, online) }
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
        lifecycleScope.launch { earlyAccessUserId = userDao.getUser()?._id }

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
            if (next.data.nextUnitId != unit._id) {
                showNotice(getString(R.string.unit_lock_notice))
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
        currentlyPlayingUnit = unit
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

    /**
     * A message with an OK button. finishOnClose closes the player after it, cancelable lets a tap
     * outside dismiss it, and refreshOnClose re-reads the units (their lock state changed).
     */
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
        playbackParams?.let { player.load(it) }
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
