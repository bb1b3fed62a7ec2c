/*
 * onCreate builds VideoCipherApi, reads the Unit from the intent and launches playUnlockedVideo.
 * That sets the toolbar title and passes the unit's decoded VideoUnit to obtainOtpAndPlaybackInfo.
 * getPlaybackInfo requests a watermarked one-time token and wraps the response in PlaybackInfo.
 * playVideo needs playbackInfo already set. It loads into an existing LocalPlayer or else
 * initializes the PlayerHost fragment, whose success callback keeps the player, wires
 * PlayerControlsListener and loads.
 */
package learn.programming.courses.ui.search

import android.app.AlertDialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.binding.PlayerBinding
import com.google.gson.Gson
import com.ralronia.aegis.player.PlayerHost
import errors.ErrorResult
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.RemoteVideoSource
import learn.programming.courses.data.network.VideoCipherApi
import learn.programming.courses.data.responses.RequestWatermark
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.data.responses.course.VideoUnit
import learn.programming.courses.data.room.UserDao
import learn.programming.courses.phitron.R
import playback.LocalPlayer
import playback.PlaybackInfo
import searchui.InjectableActivity
import searchui.PlayerControlsListener
import searchui.obtainOtpAndPlaybackInfo

/**
 * Plays one open video unit picked on the search screen (extra "videoUnit"): a one-time token for
 * its link, then the SDK player.
 */
class SearchPlayerActivity : InjectableActivity(), PlayerHost.InitializationListener {

    companion object {
        const val DEFAULT_INDEX = 0
        const val DEFAULT_POSITION = 0

        /** Plays unit, or the unit the activity was started with when unit is null. */
        @JvmStatic
        suspend fun playUnlockedVideo(activity: SearchPlayerActivity, unit: Unit?) {
            // A null argument falls back to the intent's unit; if both are null, nothing plays and
            // the title is left as it was.
            val target = unit ?: activity.unit ?: return
            activity.binding.toolbar.title = target.name
            // contentId is turned into a string and parsed as JSON by getVideoUnit.
            activity.obtainOtpAndPlaybackInfo(activity.getVideoUnit(target.contentId.toString()))
        }
    }

    lateinit var userDao: UserDao
    lateinit var binding: PlayerBinding
    lateinit var videoCipherApi: VideoCipherApi
    var unit: Unit? = null
    var playbackInfo: PlaybackInfo? = null
    var localPlayer: LocalPlayer? = null
    /**
     * Updated by onConfigurationChanged only when the activity handles orientation changes itself;
     * otherwise the activity is recreated and onCreate reads the value again.
     */
    @JvmField var currentOrientation = Configuration.ORIENTATION_PORTRAIT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only the player and its title are shown here.
        binding.linearModuleDownload.visibility = View.GONE
        binding.unitRecyclerView.visibility = View.GONE
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        currentOrientation = resources.configuration.orientation

        videoCipherApi = RemoteVideoSource().buildApi(VideoCipherApi::class.java)
        unit = intent.getParcelableExtra("videoUnit")
        lifecycleScope.launch { playUnlockedVideo(this@SearchPlayerActivity, unit) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        currentOrientation = newConfig.orientation
    }

    /** The unit's content id holds the video unit as JSON; an unreadable one gives an empty unit. */
    fun getVideoUnit(contentId: String): VideoUnit = try {
        // Gson returns null for empty input, and malformed JSON throws; both give a VideoUnit with
        // four blank fields.
        Gson().fromJson(contentId, VideoUnit::class.java) ?: VideoUnit("", "", "", "")
    } catch (e: Exception) {
        VideoUnit("", "", "", "")
    }

    /** A one-time token for the unit's link, watermarked with the signed-in user's e-mail. */
    suspend fun getPlaybackInfo(unit: VideoUnit): PlaybackInfo {
        // With no stored user or no e-mail, the watermark is built from an empty string.
        val response = videoCipherApi.getOtp(unit.link, RequestWatermark.getWaterMark(userDao.getUser()?.email ?: ""))
        // Only the token and the playback info come from the response; every other argument is
        // fixed.
        return PlaybackInfo(response.otp, null, response.playbackInfo, null, "en", false, null, 0,
            Int.MAX_VALUE, 0, true, false, false, Int.MAX_VALUE, 0, arrayOf(), false, true, true, null,
            HashMap())
    }

    fun playVideo(unit: VideoUnit) {
        // Returns without doing anything while playbackInfo is null.
        val params = playbackInfo ?: return
        val player = localPlayer
        if (player != null) {
            // An existing player loads the params directly. Otherwise initialization ends in
            // onInitializationSuccess, which loads them.
            player.load(params)
        } else {
            (supportFragmentManager.findFragmentById(R.id.playerFragment) as PlayerHost).initialize(this)
        }
    }

    override fun onInitializationSuccess(host: PlayerHost, player: LocalPlayer, restored: Boolean) {
        localPlayer = player
        binding.playerControlView.setPlayer(player)
        // One listener instance, index 0, handles both fullscreen and controller visibility
        // callbacks.
        val controlsListener = PlayerControlsListener(this, 0)
        binding.playerControlView.setFullscreenActionListener(controlsListener)
        binding.playerControlView.setControllerVisibilityListener(controlsListener)
        playbackInfo?.let { player.load(it) }
    }

    override fun onInitializationFailure(host: PlayerHost, error: ErrorResult) {
        // Falls back to toString when the error has no message. OK, with a null listener, only
        // dismisses the dialog.
        AlertDialog.Builder(this).setMessage(error.errorMessage ?: error.toString())
            .setPositiveButton(android.R.string.ok, null).show()
    }

    /** The screen's own controls over the player (the toolbar). */
    fun setControlsVisible(visible: Boolean) {
        // GONE takes the toolbar out of layout as well as hiding it.
        binding.toolbar.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
