/*
 * Reads the download list and index from the intent and titles the toolbar from the chosen item.
 * In a coroutine, it then gets offline PlaybackInfo and, only when that is non-null, asks the
 * PlayerHost fragment to initialize. onInitializationSuccess keeps the LocalPlayer, wires the
 * control view and fullscreen orientation, adds an error listener, and loads the params.
 * Initialization, load and playback errors each end in a short Toast through showError.
 */
package learn.programming.courses.ui.home.download

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.conceptual.units.SystemUiListener
import app.download.DownloadItem
import app.download.downloadedPlayerParams
import app.ui.binding.PlayerBinding
import com.ralronia.aegis.player.PlayerHost
import errors.ErrorResult
import kotlinx.coroutines.launch
import learn.programming.courses.phitron.R
import playback.LocalPlayer
import playback.PlaybackInfo

/**
 * Plays a saved download without the network: the item at "index" of "videoList" (the Downloaded
 * tab's list), from the SDK's offline store.
 */
class DownloadedPlayerActivity : AppCompatActivity(), PlayerHost.InitializationListener {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    lateinit var binding: PlayerBinding
    var videoList: ArrayList<DownloadItem> = ArrayList()
    /**
     * Stays 0 when the intent has no index extra.
     */
    var index = DEFAULT_POSITION
    var params: PlaybackInfo? = null
    var localPlayer: LocalPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.linearModuleDownload.visibility = View.GONE
        binding.unitRecyclerView.visibility = View.GONE
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiListener(this))

        // A missing extra gives an empty list, so getOrNull below returns null and the title
        // becomes empty instead of throwing.
        videoList = intent.getParcelableArrayListExtra("videoList") ?: ArrayList()
        index = intent.getIntExtra("index", DEFAULT_POSITION)
        // An item named lesson1.mp4 shows as lesson1; a name without that suffix is shown
        // unchanged.
        binding.toolbar.title = videoList.getOrNull(index)?.name?.removeSuffix(".mp4") ?: ""
        lifecycleScope.launch {
            // A null result skips initialization, so the player fragment stays empty and no
            // message appears.
            params = downloadedPlayerParams(this@DownloadedPlayerActivity) as PlaybackInfo?
            if (params != null) {
                (supportFragmentManager.findFragmentById(R.id.playerFragment) as PlayerHost)
                    .initialize(this@DownloadedPlayerActivity)
            }
        }
    }

    /** Offline params for the chosen download, or null when the index is outside the list. */
    suspend fun loadParams(): PlaybackInfo? =
        videoList.getOrNull(index)?.let { PlaybackInfo.createForOffline(it.id) }

    /**
     * PlayerHost calls this after initialize. Because params was set before initialize ran, the
     * load at the end normally has a value.
     */
    override fun onInitializationSuccess(host: PlayerHost, player: LocalPlayer, restored: Boolean) {
        localPlayer = player
        binding.playerControlView.setPlayer(player)
        // Entering fullscreen locks to sensor landscape, and leaving locks to sensor portrait; the
        // lambda returns true in both cases.
        binding.playerControlView.setFullscreenActionListener { enter ->
            requestedOrientation = if (enter) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            true
        }
        // The saved copy cannot be fetched again: a load or playback error (such as an expired or
        // missing offline key) ends playback and is shown as the SDK reports it.
        player.addPlaybackEventListener(object : LocalPlayer.PlaybackEventListener {
            // Only the two error callbacks act. The others are required by the interface and are
            // left empty.
            override fun onLoading(params: PlaybackInfo) {}
            override fun onLoaded(params: PlaybackInfo) {}
            override fun onLoadError(params: PlaybackInfo, error: ErrorResult) = showError(error)
            override fun onError(params: PlaybackInfo, error: ErrorResult) = showError(error)
            override fun onMediaEnded(params: PlaybackInfo) {}
            override fun onTracksChanged(availableTracks: Array<out track.Track>, selectedTracks: Array<out track.Track>) {}
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
            override fun onProgress(positionMs: Long) {}
            override fun onBufferUpdate(bufferedPositionMs: Long) {}
            override fun onPlaybackSpeedChanged(speed: Float) {}
        })
        // Loading after the listener is added means a load error is already reported through
        // showError.
        params?.let { player.load(it) }
    }

    override fun onInitializationFailure(host: PlayerHost, error: ErrorResult) = showError(error)

    fun showError(error: ErrorResult) {
        // Falls back to the error's toString when it has no message. applicationContext keeps the
        // toast from referencing this activity.
        Toast.makeText(applicationContext, error.errorMessage ?: error.toString(), Toast.LENGTH_SHORT).show()
    }

    /** The screen's own controls over the player (the toolbar). */
    fun setControlsVisible(visible: Boolean) {
        // GONE takes the toolbar out of layout as well as hiding it.
        binding.toolbar.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
