package learn.programming.courses.ui.videoplayer

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.course.adapters.UnitAdapter
import app.ui.binding.PlayerBinding
import app.videoplayer.PlayerActivityBase
import app.videoplayer.PlayerOtpCoroutine
import app.videoplayer.PlayerViewModel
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
import playback.LocalPlayer
import playback.PlaybackInfo
import vdo.download.DownloadTask

/**
 * The older course player, with the same extras as PhitronPlayerActivity. Switching units reports
 * the watch history of the unit being left.
 */
class PlayerActivity : PlayerActivityBase(), PlayerHost.InitializationListener {

    companion object {
        const val REQUEST_CODE = 0
        const val DEFAULT_POSITION = 0
        const val DEFAULT_STATE = 0
    }

    lateinit var userPreferences: UserPreferences
    lateinit var userDao: UserDao
    lateinit var videoCipherApi: VideoCipherApi
    lateinit var binding: PlayerBinding
    lateinit var unitAdapter: UnitAdapter
    lateinit var viewModel: PlayerViewModel
    lateinit var localPlayer: LocalPlayer

    var unitList = ArrayList<Unit>()
    var unlockedUnitIds: Array<String>? = null
    var allUnitsUnlocked = false
    var courseId: String? = null
    var moduleId: String? = null
    var currentUnit: Unit? = null
    var playbackParams: PlaybackInfo? = null
    var initParams: PlaybackInfo? = null
    var watchedDuration = 0
    var videoDuration = 0
    var playbackPosition: Long? = null
    var downloadStatusList: List<DownloadTask>? = null
    var earlyAccessGranted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        unitList = intent.getParcelableArrayListExtra("extra_units") ?: ArrayList()
        unlockedUnitIds = intent.getStringArrayExtra("completed_units")
        allUnitsUnlocked = intent.getBooleanExtra("all_open", false)
        courseId = intent.getStringExtra("course_id")
        moduleId = intent.getStringExtra("module_id")

        val token = runBlocking { userPreferences.authToken.first() }
        videoCipherApi = RemoteVideoSource().buildApi(VideoCipherApi::class.java)
        val repository = UserRepository(RemoteDataSource().buildApi(UserApi::class.java, token), userDao,
            (application as App).database.historyDao())
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PlayerViewModel(repository) as T
        })[PlayerViewModel::class.java]

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        unitAdapter = UnitAdapter { unit, online, _ -> if (online && unit.isLocked != true && unit.unitType == "video") playUnit(unit) }
        binding.unitRecyclerView.adapter = unitAdapter
        lifecycleScope.launch {
            updateUnits(1)
            unitList.firstOrNull { it.unitType == "video" && it.isLocked != true }?.let { playUnit(it) }
        }
    }

    /** The first unit starts the player; later ones report the history of the unit being left. */
    fun playUnit(unit: Unit) {
        if (!::localPlayer.isInitialized) {
            currentUnit = unit
            lifecycleScope.launch { PlayerOtpCoroutine(this@PlayerActivity) }
            return
        }
        watchedDuration = (localPlayer.currentTime / 1000).toInt()
        videoDuration = (localPlayer.duration / 1000).toInt()
        playbackPosition = localPlayer.currentTime
        currentUnit = unit
        lifecycleScope.launch { PlayerHistoryCoroutine(this@PlayerActivity) }
    }

    private fun videoUnitOf(unit: Unit?): VideoUnit = try {
        Gson().fromJson(unit?.contentId.toString(), VideoUnit::class.java) ?: VideoUnit("", "", "", "")
    } catch (e: Exception) {
        VideoUnit("", "", "", "")
    }

    /** A one-time token for the current unit's link, watermarked with the user's e-mail. */
    suspend fun fetchPlaybackParams(): PlaybackInfo {
        val response = videoCipherApi.getOtp(videoUnitOf(currentUnit).link,
            RequestWatermark.getWaterMark(userDao.getUser()?.email ?: ""))
        return PlaybackInfo(response.otp, null, response.playbackInfo, null, "en", false, null, 0,
            Int.MAX_VALUE, 0, true, false, false, Int.MAX_VALUE, 0, arrayOf(), false, true, true, null,
            HashMap())
    }

    suspend fun obtainNewVdoParams(): PlaybackInfo = fetchPlaybackParams()

    fun initializePlayer() {
        (supportFragmentManager.findFragmentById(R.id.playerFragment) as PlayerHost).initialize(this)
    }

    fun setupPlayerUi() {
        binding.toolbar.title = currentUnit?.name ?: ""
    }

    override fun onInitializationSuccess(host: PlayerHost, player: LocalPlayer, restored: Boolean) {
        localPlayer = player
        playbackParams?.let { player.load(it) }
    }

    override fun onInitializationFailure(host: PlayerHost, error: ErrorResult) {
        Toast.makeText(applicationContext, error.errorMessage ?: error.toString(), Toast.LENGTH_SHORT).show()
    }

    /** A message with an OK button; see PhitronPlayerActivity.showMessage. */
    fun showMessage(message: String, finishOnClose: Boolean = false, cancelable: Boolean = false,
                    refreshOnClose: Boolean = false) {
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
        val completed = viewModel.unitHistoryFlow.first().map { it.unitId } + (unlockedUnitIds?.toList() ?: emptyList())
        val units = unitList.map { unit -> unit.copy().also { it.isLocked = !(allUnitsUnlocked || completed.contains(unit._id)) } }
        unitList.forEachIndexed { index, unit -> unit.isLocked = units[index].isLocked }
        unitAdapter.submitList(units)
        if (mode == 1) binding.unitRecyclerView.scrollToPosition(unitList.indexOf(currentUnit).coerceAtLeast(0))
    }

    suspend fun awaitUnitNotice(mode: Int) = updateUnits(mode)

    @JvmField var countdownTimer: android.os.CountDownTimer? = null

    fun setControlsVisible(visible: Boolean) {
        binding.toolbar.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
    }
}
