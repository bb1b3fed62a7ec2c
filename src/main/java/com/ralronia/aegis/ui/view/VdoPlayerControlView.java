/*
 * Drives a touch control overlay for a LocalPlayer. The constructor inflates the layout and routes
 * button clicks, seek-bar drags and player callbacks into one PlayerEventListener, which setPlayer
 * registers with the player. Nothing shows until onLoaded applies the player option, sets the
 * buttons that depend on tracks and chapters, and calls showControls; after that, visibility
 * requests pass through setVisibilityIfEnabled so option flags can veto them. While playing,
 * scheduleAutoHide posts hideRunnable three seconds after interactions that restart it. Failed
 * loads keep their params so a tap on the error reloads them, or, for OTP errors, posts work to a
 * handler thread that lives only while the view is attached.
 */
package com.ralronia.aegis.ui.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ralronia.aegis.R;

import app.callback.CallbackDispatcher;
import playerui.ControlViewRunnable;
import playerui.DialogLayoutDirectionListener;
import playerui.SearchQueryListener;
import playerui.SubtitleSearchAdapter;
import vdo.download.QueryTask;
import vdo.download.VdoDownloadManager;
import errors.ErrorResult;
import track.Track;
import menu.MenuListener;
import player.data.Chapter;
import playback.LocalPlayer;
import playback.PlaybackInfo;
import app.videoplayer.TimeFormatter;
import androidx.core.content.res.ResourcesCompat;
import kotlin.collections.CollectionsKt;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


/**
 * Player control view: playback buttons, seek bar, scrubbing preview and menus
 * for a {@link LocalPlayer}.
 */
public final class VdoPlayerControlView extends RelativeLayout {

    /**
     * list of acceptable playback speeds
     */
    public static List<Float> PLAYBACK_SPEEDS = CollectionsKt.mutableListOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f);
    /**
     * speed labels: update when speeds are changed
     */
    public static List<String> PLAYBACK_SPEED_LABELS = CollectionsKt.mutableListOf("0.5x", "0.75x", "1x", "1.25x", "1.5x", "1.75x", "2x");

    /**
     * These are the codes for which showError reports an expired or invalid OTP. onError and
     * onLoadError set needsOtpRetry when the error code is in this list. A tap on the error then
     * takes the path that needs vdoParamsGenerator and playerHandler, instead of reloading the
     * failed params.
     */
    public static final List<Integer> OTP_ERROR_CODES = CollectionsKt.listOf(2013, 2018);

    // player UI components
    public final LinearLayout lockLayout;
    public final ConstraintLayout controlsLayout;
    public final View playButton;
    public final View pauseButton;
    public final View fastForwardButton;
    public final View rewindButton;
    public final TextView durationView;
    public final TextView positionView;
    public final TextView slashView;
    /**
     * onLoaded sets its maximum to the player duration in milliseconds, so progress, secondary
     * progress and the value read in onStopTrackingTouch are all millisecond positions.
     * setPlayerOption also hands it the chapters, the duration in seconds and the marker drawable
     * used for chapter markers.
     */
    public final CustomAppCompatSeekbar seekBar;
    public final AppCompatButton speedButton;
    public final AppCompatImageButton captionsButton;
    public final AppCompatImageButton qualityButton;
    public final AppCompatImageButton enterFullscreenButton;
    public final AppCompatImageButton exitFullscreenButton;
    public final AppCompatImageButton searchButton;
    public final AppCompatImageButton settingsButton;
    public final AppCompatImageButton chaptersButton;
    /**
     * Shown while a load is starting and for playback state 2, and hidden by showError when an
     * error appears.
     */
    public final CircularProgressIndicator loaderView;
    /**
     * The error button and the error text are visible together while an error is shown, and a tap
     * on either runs the retry branch in onClick.
     */
    public final AppCompatImageButton errorButton;
    public final TextView errorTextView;
    public final View controlPanel;
    public final AppCompatImageButton lockButton;
    public final AppCompatImageButton unlockButton;
    public final AppCompatButton replayButton;
    /**
     * Shown at media end when showReplayAtEnd is set; while it is visible and playback is
     * inactive, showControls refuses to bring the panel back.
     */
    public final RelativeLayout replayLayout;
    public final AppCompatImageButton saveOfflineButton;
    /**
     * Preview surface for scrubbing: onProgressChanged seeks the player attached to this view to
     * the dragged position, and does nothing while no player is attached.
     */
    public final StyledPlayerView scrubPlayerView;
    public final AppCompatTextView previewTimeView;
    public final FrameLayout scrubbingFrame;
    public final LinearLayout extraOptionLayout;
    public final ConstraintLayout playPauseLayout;
    public final LinearLayout fullscreenLayout;
    public final LinearLayout playbackTimeLayout;
    public AppCompatTextView scrubChapterView;
    public ConstraintLayout currentChapterLayout;
    public AppCompatTextView currentChapterView;
    /**
     * Played on the fast-forward and settings buttons when clicked; the reverse variant plays on
     * the rewind button.
     */
    public final Animation clickTiltAnim;
    public final Animation clickReverseTiltAnim;

    // player states
    public player.data.PlaybackInfo playerOption;
    /**
     * Flipped in onClick only when the FullscreenActionListener accepts the toggle, or set
     * directly by the host through setFullscreenState; updateFullscreenButtons reads it to choose
     * between the enter and exit buttons.
     */
    public boolean isFullscreen;
    /**
     * Decides whether the settings click adds or removes "clearOfflineVideos" in the option's
     * collapse list before opening the settings menu.
     */
    public boolean showClearStorageOption;
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch. While it is set, onProgress still
     * updates the position text but leaves the seek bar and chapter label alone, so player updates
     * don't pull the thumb away from the user's finger.
     */
    public boolean isSeeking;
    /**
     * Index into both PLAYBACK_SPEEDS and PLAYBACK_SPEED_LABELS. updateSpeedButton recomputes it
     * as the option nearest the player's speed, and it is passed as the selection when the speed
     * menu opens.
     */
    public int selectedSpeedIndex;
    /**
     * Set true by the unlockButton click, which hides controlsLayout and shows lockButton; the
     * lockButton click reverses this. setPlayerOption reads it to decide which of the two buttons
     * to show.
     */
    public boolean isLocked;

    // auto-hide scheduling
    public final int hideDelayMs = 3000;
    /**
     * Posted by scheduleAutoHide, which removes it before each re-post. It is also removed by
     * hideControlPanel, at the start of a seek drag and on detach, so at most one copy is pending
     * at a time.
     */
    public final Runnable hideRunnable = new ControlViewRunnable(this, 0);

    // callbacks
    public final PlayerEventListener eventListener = new PlayerEventListener();
    /**
     * Both this and fullscreenActionListener may be null; each call site checks before invoking
     * them.
     */
    public ControllerVisibilityListener controllerVisibilityListener;
    public FullscreenActionListener fullscreenActionListener;
    /**
     * showMenu receives id 1 for the speed list, 2 for chapters, 3 for track options and 4 for the
     * settings entries, along with the current selection as a string and the items to list.
     */
    public MenuListener menuListener;
    public final Player.Listener exoEventListener = new playerui.PlayerEventListener();

    /**
     * setPlayer must run before an option is applied, because setPlayerOption reads the duration
     * from this player.
     */
    public LocalPlayer vdoPlayer;
    /**
     * Both skip distances default to 10 seconds and are replaced by skipDuration times 1000 when a
     * player option is applied. onClick only seeks when the distance is above zero, so a
     * skipDuration of 0 leaves rewind and fast forward without any seek.
     */
    public int seekForwardMs = 10000;
    public int seekRewindMs = 10000;

    // error handling
    public PlaybackInfo pendingInitParams;
    /**
     * True when the last error code is in OTP_ERROR_CODES. The error-tap handler then posts to
     * playerHandler, provided a generator exists, instead of reloading pendingInitParams.
     */
    public boolean needsOtpRetry;

    // parameter retry
    public HandlerThread playerThread;
    /**
     * Both are created in onAttachedToWindow and cleared in onDetachedFromWindow. The OTP retry
     * path in onClick checks playerHandler for null, so it only posts work while the view is
     * attached.
     */
    public Handler playerHandler;
    /**
     * Required, together with an attached view, for the OTP retry path in onClick; without it a
     * toast reports that params cannot be reloaded.
     */
    public VdoParamsGenerator vdoParamsGenerator;

    /**
     * Interface for retrying load params
     */
    public interface VdoParamsGenerator {

        /**
         * generate {@link PlaybackInfo} to load the player
         * @return {@link PlaybackInfo} instance
         */
        PlaybackInfo generateParams();
    }

    /**
     * Construct a new instance.
     *
     * @param context The context.
     * @param attrs   The attributes in the XML tag that created the view.
     */
    public VdoPlayerControlView(Context context, AttributeSet attrs) {
        // The layout is inflated into this view itself, so the findViewById calls below search
        // that inflated hierarchy, and each id they use must exist in it.
        super(context, attrs, 0);
        // layout
        LayoutInflater.from(context).inflate(R.layout.vdo_control_view_theme, this);
        // The view's own menus serve until the host sets a menu listener.
        menuListener = new menu.OptionsMenu(this);

        // core UI components
        lockLayout = findViewById(R.id.ll_lock);
        controlsLayout = findViewById(R.id.cl_controls);
        playButton = findViewById(R.id.vdo_play_btn);
        playButton.setOnClickListener(eventListener);
        pauseButton = findViewById(R.id.vdo_pause_btn);
        pauseButton.setOnClickListener(eventListener);
        fastForwardButton = findViewById(R.id.vdo_ffwd);
        fastForwardButton.setOnClickListener(eventListener);
        rewindButton = findViewById(R.id.vdo_rewind);
        rewindButton.setOnClickListener(eventListener);
        durationView = findViewById(R.id.vdo_duration);
        positionView = findViewById(R.id.vdo_position);
        slashView = findViewById(R.id.slash);
        seekBar = findViewById(R.id.vdo_seekbar);
        seekBar.setOnSeekBarChangeListener(eventListener);
        speedButton = findViewById(R.id.vdo_speed);
        speedButton.setOnClickListener(eventListener);
        captionsButton = findViewById(R.id.vdo_captions);
        captionsButton.setOnClickListener(eventListener);
        // Captions and search start hidden; onLoaded shows them only once it knows text tracks
        // exist.
        captionsButton.setVisibility(GONE);
        qualityButton = findViewById(R.id.vdo_quality);
        qualityButton.setOnClickListener(eventListener);
        enterFullscreenButton = findViewById(R.id.vdo_enter_fullscreen);
        enterFullscreenButton.setOnClickListener(eventListener);
        exitFullscreenButton = findViewById(R.id.vdo_exit_fullscreen);
        exitFullscreenButton.setOnClickListener(eventListener);
        searchButton = findViewById(R.id.vdo_search);
        searchButton.setVisibility(GONE);
        searchButton.setOnClickListener(eventListener);
        // With no player option yet, setVisibilityIfEnabled applies the change directly.
        setVisibilityIfEnabled(exitFullscreenButton, GONE);
        settingsButton = findViewById(R.id.settings);
        settingsButton.setOnClickListener(eventListener);
        chaptersButton = findViewById(R.id.chapters);
        // INVISIBLE rather than GONE keeps the chapters button's space in the layout until
        // onLoaded decides on it.
        chaptersButton.setVisibility(INVISIBLE);
        chaptersButton.setOnClickListener(eventListener);
        exitFullscreenButton.setVisibility(GONE);
        loaderView = findViewById(R.id.vdo_loader);
        loaderView.setVisibility(GONE);

        // error UI components
        errorButton = findViewById(R.id.vdo_error);
        errorButton.setOnClickListener(eventListener);
        errorButton.setVisibility(GONE);
        errorTextView = findViewById(R.id.vdo_error_text);
        errorTextView.setOnClickListener(eventListener);
        errorTextView.setVisibility(GONE);

        controlPanel = findViewById(R.id.vdo_control_panel);
        // The panel starts hidden, and showControls returns early until a player option has been
        // applied, so the controls first appear from onLoaded.
        controlPanel.setVisibility(GONE);

        lockButton = findViewById(R.id.vdo_control_lock);
        unlockButton = findViewById(R.id.vdo_control_unlock);
        lockButton.setOnClickListener(eventListener);
        unlockButton.setOnClickListener(eventListener);
        replayButton = findViewById(R.id.btn_replay);
        replayLayout = findViewById(R.id.rl_replay);

        replayButton.setOnClickListener(eventListener);

        saveOfflineButton = findViewById(R.id.vdo_save_offline);
        saveOfflineButton.setOnClickListener(eventListener);

        // scrubbing UI components
        scrubPlayerView = findViewById(R.id.scrubbing_player_view);
        scrubPlayerView.setVisibility(GONE);
        previewTimeView = findViewById(R.id.tv_preview_time);
        scrubbingFrame = findViewById(R.id.scrubbing_frame);
        findViewById(R.id.sb_view);
        extraOptionLayout = findViewById(R.id.ll_extra_option);
        playPauseLayout = findViewById(R.id.ll_play_pause);
        fullscreenLayout = findViewById(R.id.ll_fullscreen);
        playbackTimeLayout = findViewById(R.id.ll_playback_time);

        // player chapters
        scrubChapterView = findViewById(R.id.tv_scrubbing_chapter);
        currentChapterLayout =  findViewById(R.id.cl_current_chapter);
        currentChapterLayout.setOnClickListener(eventListener);
        currentChapterView = findViewById(R.id.tv_current_chapter);

        // The view itself is a click target; onClick treats a click on it as a tap outside the
        // controls and uses it to toggle the panel.
        setOnClickListener(eventListener);

        clickTiltAnim = AnimationUtils.loadAnimation(context, R.anim.click_tilt_and_reset_anim);
        clickReverseTiltAnim = AnimationUtils.loadAnimation(context, R.anim.click_reverse_tilt_and_reset_anim);
    }

    /**
     * Set callback for this control view
     *
     * @param controllerVisibilityListener The listener to be notified about visibility changes.
     */
    public void setControllerVisibilityListener(@Nullable ControllerVisibilityListener controllerVisibilityListener) {
        this.controllerVisibilityListener = controllerVisibilityListener;
    }

    /**
     * Sets the {@link FullscreenActionListener}.
     *
     * @param actionListener The {@link FullscreenActionListener}.
     */
    public void setFullscreenActionListener(@Nullable FullscreenActionListener actionListener) {
        this.fullscreenActionListener = actionListener;
    }

    /**
     * Update the fullscreen state used to control UI button visibilities.
     *
     * @param isFullscreen The current fullscreen state.
     */
    public void setFullscreenState(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        // The buttons only change if the panel is currently visible and the view attached;
        // otherwise just the flag is stored.
        updateFullscreenButtons();
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public MenuListener getMenuListener() {
        return menuListener;
    }

    public StyledPlayerView getScrubPlayerView() {
        return scrubPlayerView;
    }

    /**
     * Set the {@link LocalPlayer} to control.
     *
     * @param vdoPlayer the {@link LocalPlayer} to control.
     */
    public void setPlayer(@NonNull LocalPlayer vdoPlayer) {

        // Setting the same player again returns early, so the listener is never registered twice.
        // A previous player has the listener removed first, so its events no longer reach this
        // view.
        if (this.vdoPlayer == vdoPlayer) {
            return;
        }
        if (this.vdoPlayer != null) {
            this.vdoPlayer.removePlaybackEventListener(eventListener);
        }
        this.vdoPlayer = vdoPlayer;
        vdoPlayer.addPlaybackEventListener(eventListener);
    }

    public void setShowClearStorageOption(boolean showClearStorageOption) {
        this.showClearStorageOption = showClearStorageOption;
    }

    /**
     * Sets the {@link VdoParamsGenerator} for generation of
     * {@link PlaybackInfo} in case of OTP has expired
     *
     * @param vdoParamsGenerator the {@link VdoParamsGenerator} to control.
     */
    public void setVdoParamsGenerator(VdoParamsGenerator vdoParamsGenerator) {
        this.vdoParamsGenerator = vdoParamsGenerator;
    }

    /**
     * Static entry point used by onLoaded to apply the option read from the player.
     */
    public static void applyPlayerOption(VdoPlayerControlView view, player.data.PlaybackInfo playerOption) {
        view.setPlayerOption(playerOption);
    }

    private void setPlayerOption(player.data.PlaybackInfo playerOption) {
        // A null option leaves the previous option and all visibilities unchanged.
        if (playerOption == null) {
            return;
        }
        this.playerOption = playerOption;
        // Listing a control in collapseInSettings hides its toolbar button even when the control
        // is enabled, because the settings click passes that same list to the settings menu. The
        // same rule is applied for quality and save-offline below.
        if (playerOption.showSpeedControl && !playerOption.collapseInSettings.contains("speed")) {
            speedButton.setVisibility(VISIBLE);
        } else {
            speedButton.setVisibility(GONE);
        }
        if (playerOption.showProgressBar) {
            seekBar.setVisibility(VISIBLE);
        } else {
            seekBar.setVisibility(GONE);
        }
        // Seek buttons and play/pause use INVISIBLE when disabled, so they keep their layout
        // space, whereas toolbar buttons use GONE.
        if (playerOption.showBackward) {
            rewindButton.setVisibility(VISIBLE);
        } else {
            rewindButton.setVisibility(INVISIBLE);
        }
        if (playerOption.showForward) {
            fastForwardButton.setVisibility(VISIBLE);
        } else {
            fastForwardButton.setVisibility(INVISIBLE);
        }
        if (playerOption.showForward) {
            fastForwardButton.setVisibility(VISIBLE);
        } else {
            fastForwardButton.setVisibility(INVISIBLE);
        }
        if (playerOption.showPlayPauseBtn) {
            playButton.setVisibility(VISIBLE);
            pauseButton.setVisibility(VISIBLE);
        } else {
            playButton.setVisibility(INVISIBLE);
            pauseButton.setVisibility(INVISIBLE);
        }
        if (playerOption.showQualityControl && !playerOption.collapseInSettings.contains("quality")) {
            qualityButton.setVisibility(VISIBLE);
        } else {
            qualityButton.setVisibility(GONE);
        }
        if (playerOption.showFullScreen) {
            enterFullscreenButton.setVisibility(VISIBLE);
        } else {
            enterFullscreenButton.setVisibility(GONE);
        }
        // The exit button is hidden here regardless of isFullscreen; updateFullscreenButtons picks
        // the right button once the panel is visible.
        exitFullscreenButton.setVisibility(GONE);
        // With lock controls enabled, exactly one of the pair is visible, lockButton while locked.
        // When they are disabled, both become INVISIBLE so they keep their layout space.
        if (playerOption.enableLockControls) {
            if (isLocked) {
                lockButton.setVisibility(VISIBLE);
                unlockButton.setVisibility(GONE);
            } else {
                lockButton.setVisibility(GONE);
                unlockButton.setVisibility(VISIBLE);
            }
        } else {
            lockButton.setVisibility(INVISIBLE);
            unlockButton.setVisibility(INVISIBLE);
        }
        if (playerOption.enableSaveOffline && !playerOption.collapseInSettings.contains("saveOffline")) {
            saveOfflineButton.setVisibility(VISIBLE);
        } else {
            saveOfflineButton.setVisibility(GONE);
        }
        if (playerOption.showTimeText) {
            positionView.setVisibility(VISIBLE);
            durationView.setVisibility(VISIBLE);
            slashView.setVisibility(VISIBLE);
        } else {
            positionView.setVisibility(GONE);
            durationView.setVisibility(GONE);
            slashView.setVisibility(GONE);
        }
        // skipDuration is in seconds, so 5 gives 5000 ms for both the rewind and the fast-forward
        // step.
        seekRewindMs = seekForwardMs = playerOption.skipDuration * 1000;

        // chapter markers on the seek bar
        Double[] speedOptions = playerOption.playbackSpeedOptions;
        ArrayList<Chapter> chapters = playerOption.showChapters ? playerOption.chapters : null;
        long durationMs = vdoPlayer.getDuration();
        seekBar.chapters = chapters;
        // The duration is read from the player when the option is applied and reduced to whole
        // seconds by integer division; for example, 90500 ms becomes 90.
        seekBar.durationSeconds = durationMs / 1000L;
        seekBar.chapterMarker = ResourcesCompat.getDrawable(seekBar.getResources(), R.drawable.ic_chapter_marker,
                seekBar.getContext().getTheme());
        // Forces a redraw so the new chapter data shows at once.
        seekBar.invalidate();

        // replace the speed options when the player option provides its own
        if (speedOptions.length != 0) {
            // An empty speed array keeps the current lists. Otherwise both static lists are
            // rebuilt together and in the same order, because updateSpeedButton uses one index
            // into both. Being static, the new lists also apply to every other instance of this
            // view.
            PLAYBACK_SPEEDS = new ArrayList<>();
            PLAYBACK_SPEED_LABELS = new ArrayList<>();
            for (Double speed : speedOptions) {
                // The tenths digit decides the label. For 1.25, (int) 12.5 = 12 and 12 mod 10 = 2,
                // so the label is "1.25x". For 2.0, 20 mod 10 = 0, so the label is "2x".
                PLAYBACK_SPEEDS.add((float) speed.doubleValue());
                // speeds without a tenths digit are labelled as integers
                if (Math.floorMod((int) (speed * 10), 10) != 0) {
                    PLAYBACK_SPEED_LABELS.add(String.format("%sx", (float) speed.doubleValue()));
                } else {
                    PLAYBACK_SPEED_LABELS.add(String.format("%sx", (int) speed.doubleValue()));
                }
            }
        }
    }

    public void updateSpeedButton() {
        // Skipped while the panel is hidden or the view detached; showControls calls this again
        // when the panel appears, so the label is refreshed then.
        if (!isControlPanelVisible() || !isAttachedToWindow()) {
            return;
        }
        float speed = vdoPlayer.getPlaybackSpeed();
        // index of the speed option closest to the current speed
        float[] speeds = CollectionsKt.toFloatArray(PLAYBACK_SPEEDS);
        // Picks the index with the smallest distance to the actual speed, keeping the earlier
        // index on ties. With the default list and a speed of 1.1, 1x differs by 0.1 and 1.25x by
        // 0.15, so index 2 is chosen.
        selectedSpeedIndex = 0;
        float minDiff = Math.abs(speeds[0] - speed);
        for (int i = 1; i < speeds.length; i++) {
            float diff = Math.abs(speeds[i] - speed);
            if (diff < minDiff) {
                selectedSpeedIndex = i;
                minDiff = diff;
            }
        }

        // Routed through setVisibilityIfEnabled, so showSpeedControl=false keeps the button in
        // whatever state setPlayerOption left it.
        if (vdoPlayer != null && vdoPlayer.isSpeedControlSupported() &&
                !playerOption.collapseInSettings.contains("speed")) {
            setVisibilityIfEnabled(speedButton, VISIBLE);
            speedButton.setText(PLAYBACK_SPEED_LABELS.get(selectedSpeedIndex));
        } else {
            setVisibilityIfEnabled(speedButton, GONE);
        }
    }

    // UI component helpers

    public void setVisibilityIfEnabled(View view, int visibility) {
        // Before an option exists, every request is applied as given.
        if (playerOption == null) {
            view.setVisibility(visibility);
            return;
        }
        // Each check below drops a request, whether to show or hide, for a control the option
        // disables, leaving its current visibility. Views not listed here, such as the loader, are
        // always updated.
        if (!playerOption.showSpeedControl && view.getId() == speedButton.getId()) {
            return;
        }
        if (!playerOption.showFullScreen && (view.getId() == enterFullscreenButton.getId()
                || view.getId() == exitFullscreenButton.getId())) {
            return;
        }
        if (!playerOption.showQualityControl && view.getId() == qualityButton.getId()) {
            return;
        }
        if (!playerOption.showPlayPauseBtn && (view.getId() == playButton.getId()
                || view.getId() == pauseButton.getId())) {
            return;
        }
        if (!playerOption.showCaptionsControl && view.getId() == captionsButton.getId()) {
            return;
        }
        if (!playerOption.showForward && view.getId() == fastForwardButton.getId()) {
            return;
        }
        if (!playerOption.showBackward && view.getId() == rewindButton.getId()) {
            return;
        }
        if (!playerOption.showProgressBar && view.getId() == seekBar.getId()) {
            return;
        }
        if (!playerOption.enableCaptionSearch && view.getId() == searchButton.getId()) {
            return;
        }

        if (!playerOption.enableSaveOffline && view.getId() == saveOfflineButton.getId()) {
            return;
        }

        if (!playerOption.enableLockControls && (view.getId() == lockButton.getId() || view.getId() == unlockButton.getId())) {
            return;
        }

        if (!playerOption.showChapters && view.getId() == chaptersButton.getId()) {
            return;
        }

        view.setVisibility(visibility);
    }

    public void showTrackSelection(int trackType) {
        if (vdoPlayer == null) {
            return;
        }
        Track[] availableTracks = vdoPlayer.getAvailableTracks();
        Log.i("VdoPlayerControlView", availableTracks.length + " tracks available");

        // filter by type
        List<Track> filteredTracks = new ArrayList<>();
        // Only tracks of the requested type are listed. Their order in the player's array becomes
        // the menu order and the basis for selectedIndex.
        for (Track track : availableTracks) {
            if (track.type == trackType) {
                filteredTracks.add(track);
            }
        }
        // The first selected track of the requested type counts as the selection; if it is not
        // among the filtered tracks, indexOf yields -1.
        Track[] selectedTracks = vdoPlayer.getSelectedTracks();
        Track selected = null;
        for (Track t : selectedTracks) {
            if (t.type == trackType) {
                selected = t;
                break;
            }
        }
        // in adaptive mode no video track counts as selected
        if (vdoPlayer.isAdaptive() && (trackType == 2) && selected != null) {
            selected = null;
        }
        // Get current selection index
        int selectedIndex = selected == null ? -1 : filteredTracks.indexOf(selected);

        // bitrate of the selected audio track (type 1)
        int selectedAudioBitrate = 0;
        // Video options need the audio bitrate so their size estimate covers both streams; with no
        // selected audio track it stays 0.
        for (Track t : selectedTracks) {
            if (t.type == 1) {
                selectedAudioBitrate = t.bitrate;
                break;
            }
        }

        // convert to TrackOption list
        List<TrackOption> options = new ArrayList<>();
        for (Track track : filteredTracks) {
            TrackOption option;
            if (trackType == 2) {
                option= new TrackOption(track, selectedAudioBitrate, getContext(), vdoPlayer.getDuration());
            } else {
                option = new TrackOption(track, 0, getContext(), vdoPlayer.getDuration());
            }

            options.add(option);
        }

        // add default options to options list for bookkeeping
        if (trackType == 3 && options.size() > 0) { // for text track, add option to turn it off
            // The extra option is appended last, and when no track is selected, selectedIndex
            // points at it. For example, three caption tracks with none selected give four options
            // and index 3. An empty list gets no extra option and index -1.
            options.add(new TrackOption(Track.CAPTIONS_OFF, 0, getContext(), vdoPlayer.getDuration()));
            if (selectedIndex < 0) {
                selectedIndex = options.size() - 1;
            }
        } else if (trackType == 2 && options.size() > 0) { // for video tracks, add auto / adaptive option
            // Likewise for video: in adaptive mode the selection was cleared above, so the option
            // appended here at the end becomes the selection.
            options.add(new TrackOption(Track.ADAPTIVE, 0, getContext(), vdoPlayer.getDuration()));
            if (selectedIndex < 0) {
                selectedIndex  = options.size() - 1;
            }
        }

        // Menu id 3 receives the selection index as a string, so "-1" is sent when nothing
        // matches.
        getMenuListener().showMenu(3, String.valueOf(selectedIndex), options);
    }

    public void setLoaderVisible(boolean visible) {
        // A request to show an already visible loader returns early, while hiding always goes
        // through; setVisibilityIfEnabled applies it because the loader is not one of the gated
        // views.
        if (loaderView.getVisibility() == View.VISIBLE && visible) {
            return;
        }
        setVisibilityIfEnabled(loaderView, visible ? VISIBLE : GONE);
    }

    /**
     * Only the panel's own visibility counts; hideControlPanel, showControls and the update
     * methods all rely on it.
     */
    public boolean isControlPanelVisible() {
        return controlPanel.getVisibility() == VISIBLE;
    }

    public void showControls() {
        // Without an applied option, taps and showError(null) cannot reveal the controls.
        if (playerOption == null) {
            return;
        }

        // While the replay screen is showing, the controls stay hidden until isPlaybackActive
        // reports active playback; once shown, they replace the replay screen.
        if (replayLayout.getVisibility() == VISIBLE && !isPlaybackActive()) {
            return;
        }

        replayLayout.setVisibility(GONE);
        // Only the first appearance refreshes play/pause and speed and notifies the visibility
        // listener. Those update methods return early while the panel is hidden, so the panel must
        // be made visible before calling them.
        if (!isControlPanelVisible()) {
            controlPanel.setVisibility(View.VISIBLE);
            updatePlayPauseButtons();
            updateSpeedButton();
            showControls();
            if (controllerVisibilityListener != null) {
                controllerVisibilityListener.onControllerVisibilityChanged(controlPanel.getVisibility());
            }
        }
        // Whether or not the panel was already visible, hideRunnable is re-posted, so each tap
        // that reaches here restarts the three seconds.
        scheduleAutoHide();
    }

    public void hideControlPanel() {
        if (isControlPanelVisible()) {
            controlPanel.setVisibility(GONE);
            removeCallbacks(hideRunnable);
            if (controllerVisibilityListener != null) {
                controllerVisibilityListener.onControllerVisibilityChanged(controlPanel.getVisibility());
            }
        }
    }

    public void scheduleAutoHide() {
        removeCallbacks(hideRunnable);
        // hideRunnable is posted only while playWhenReady is set, the view is attached and no
        // failed load is pending. After a pause or an error, nothing is posted and the panel
        // stays.
        boolean isPlaying = vdoPlayer != null && vdoPlayer.getPlayWhenReady();
        if (hideDelayMs > 0 && isAttachedToWindow() && pendingInitParams == null && isPlaying) {
            postDelayed(hideRunnable, hideDelayMs);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh thread is started on every attach and quit on detach, since a quit HandlerThread
        // cannot be started again.
        playerThread = new HandlerThread("VdoPlayerControlView");
        playerThread.start();
        playerHandler = new Handler(playerThread.getLooper());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(hideRunnable);
        // Quitting drops any work still queued on its looper.
        playerThread.quit();
        playerThread = null;
        playerHandler = null;
    }

    public boolean isPlaybackActive() {
        // playback states 1 and 4 are not active
        int state = vdoPlayer != null ? vdoPlayer.getPlaybackState() : 1;
        return vdoPlayer != null &&
                (state != 1
                        && state != 4)
                && vdoPlayer.getPlayWhenReady();
    }

    public void updatePlayPauseButtons() {
        if (!isControlPanelVisible() || !isAttachedToWindow()) {
            return;
        }
        boolean isPlaying = isPlaybackActive();
        // Exactly one of play and pause is visible: play while inactive and pause while active,
        // unless showPlayPauseBtn blocks both.
        setVisibilityIfEnabled(playButton, isPlaying ? INVISIBLE : VISIBLE);
        setVisibilityIfEnabled(pauseButton, isPlaying ? VISIBLE : INVISIBLE);
    }

    public void updateFullscreenButtons() {
        if (!isControlPanelVisible() || !isAttachedToWindow()) {
            return;
        }

        // Enter shows when not fullscreen and exit when fullscreen, both subject to
        // showFullScreen.
        setVisibilityIfEnabled(enterFullscreenButton, isFullscreen ? GONE : VISIBLE);
        setVisibilityIfEnabled(exitFullscreenButton, !isFullscreen ? GONE : VISIBLE);
    }

    // UI event handling:

    public static void showControlsAfterScrub(VdoPlayerControlView view) {
        // Undoes the scrubbing layout: the preview frame, time and chapter label become invisible
        // and the regular control groups visible again. It runs when a drag ends and on fullscreen
        // toggles.
        view.scrubPlayerView.setVisibility(INVISIBLE);
        view.scrubbingFrame.setVisibility(INVISIBLE);
        view.previewTimeView.setVisibility(INVISIBLE);
        view.extraOptionLayout.setVisibility(VISIBLE);
        view.playPauseLayout.setVisibility(VISIBLE);
        view.lockLayout.setVisibility(VISIBLE);
        view.fullscreenLayout.setVisibility(VISIBLE);
        view.playbackTimeLayout.setVisibility(VISIBLE);
        view.scrubChapterView.setVisibility(INVISIBLE);

        // The chapter row returns only when chapters are enabled; otherwise it keeps its
        // visibility.
        if (view.playerOption.showChapters) {
            view.currentChapterLayout.setVisibility(VISIBLE);
        }
    }

    public static void showError(VdoPlayerControlView view, ErrorResult errorDescription) {
        // A null description clears the error views and shows the controls again, as onLoading
        // does; a non-null one replaces the controls with an error message.
        if (errorDescription != null) {
            view.setLoaderVisible(false);
            view.errorButton.setVisibility(VISIBLE);
            view.errorTextView.setVisibility(VISIBLE);
            // Known codes get this prefix plus a hint, so 4102 becomes "Error: 4102. Offline video
            // not found..."; unknown codes use the default text without the prefix.
            String prefix = "Error: " + errorDescription.errorCode + ". ";
            String errorMessage;
            switch (errorDescription.errorCode) {
                case 1201:
                case 1202:
                    errorMessage = prefix + "Please make sure USB debugging is disabled. In \"Settings > System > Advanced > Developer options > Turn off USB debugging\"";
                    break;
                case 1220:
                case 1250:
                case 1253:
                case 2021:
                case 2022:
                case 6155:
                case 6156:
                case 6157:
                case 6161:
                case 6166:
                case 6172:
                case 6177:
                case 6178:
                case 6181:
                case 6186:
                case 6190:
                case 6196:
                    errorMessage = prefix + "Phone is not compatible for secure playback. Kindly update your OS, restart the phone and app. If still not corrected, factory reset can be tried if possible.";
                    break;
                case 2013:
                case 2018:
                    errorMessage = prefix + "OTP is expired or invalid. Please go back, and start playback again.";
                    break;
                case 4101:
                    errorMessage = prefix + "Invalid video parameters. Please contact the app developer.";
                    break;
                case 4102:
                    errorMessage = prefix + "Offline video not found. Please make sure the video was downloaded successfully and not deleted.";
                    break;
                case 5110:
                case 5124:
                case 5130:
                    errorMessage = prefix + "Please check your internet connection and try restarting the app.";
                    break;
                case 5113:
                case 5123:
                case 5133:
                case 5152:
                    errorMessage = prefix + "Temporary service error. This should automatically resolve quickly. Please try playback again.";
                    break;
                case 5151:
                    errorMessage = prefix + "Network error, possibly with your local ISP. Please try after some time.";
                    break;
                case 5160:
                case 5161:
                    errorMessage = prefix + "Downloaded media files have been accidentally deleted by some other app in your mobile. Kindly download the video again and do not use cleaner apps.";
                    break;
                case 6101:
                case 6120:
                case 6122:
                    errorMessage = prefix + "Error decoding video. Kindly try restarting the phone and app.";
                    break;
                case 6102:
                    errorMessage = prefix + "Offline video download is not yet complete or it failed. Please make sure it is successfully downloaded.";
                    break;
                case 6187:
                    errorMessage = prefix + "Rental license for downloaded video has expired. Kindly download again.";
                    break;
                default:
                    errorMessage = " An error occurred: " + errorDescription.errorCode + " Tap to retry";
                    break;
            }
            view.errorTextView.setText(errorMessage);
            // Hiding the panel also removes the pending hideRunnable; the error button and text
            // stay visible for a retry tap.
            view.hideControlPanel();
        } else {
            view.errorButton.setVisibility(GONE);
            view.errorTextView.setVisibility(GONE);
            view.showControls();
        }
    }

    /**
     * Listener for full screen UI modes.
     */
    public interface FullscreenActionListener {

        /**
         * Called when the full screen button is clicked or tapped.
         *
         * @param enterFullscreen Whether the player should enter fullscreen.
         * @return true if the full screen state ui elements should sync for new state.
         */
        boolean onFullscreenToggle(boolean enterFullscreen);

    }

    /**
     * Listener to be notified about changes of the visibility of the UI control.
     */
    public interface ControllerVisibilityListener {

        /**
         * Called when the visibility changes.
         *
         * @param visibility The new visibility of the control panel.
         */
        void onControllerVisibilityChanged(int visibility);
    }

    /**
     * Listener for player events, seek bar changes and clicks on the controls
     */
    public final class PlayerEventListener implements LocalPlayer.PlaybackEventListener,
            SeekBar.OnSeekBarChangeListener, OnClickListener {

        // player events

        @Override
        public void onLoaded(PlaybackInfo vdoInitParams) {
            // apply playerOption
            applyPlayerOption(VdoPlayerControlView.this, vdoPlayer.getPlayerOption());

            // query the download manager; the result comes back through the callback
            VdoDownloadManager vdoDownloadManager = VdoDownloadManager.getInstance(getContext());
            VdoDownloadManager.TrackSelection trackSelection = new VdoDownloadManager.TrackSelection();
            CallbackDispatcher resultCallback = new CallbackDispatcher(this, VdoPlayerControlView.this);
            // new Handler() binds to the looper of the thread running onLoaded, and it is handed
            // to the task together with the callback.
            Handler handler = new Handler();
            vdoDownloadManager.workerHandler.post(
                    new QueryTask(vdoDownloadManager, trackSelection, handler, resultCallback, 1));

            // set duration
            durationView.setText(TimeFormatter.formatDuration((int) vdoPlayer.getDuration()));
            // The duration is cast to int milliseconds, the unit used for seek-bar values and
            // seekTo calls here.
            seekBar.setMax((int) vdoPlayer.getDuration());
            // set visibility of buttons dependent on track availability e.g. captions
            Track[] availableTracks = vdoPlayer.getAvailableTracks();
            Log.i("VdoPlayerControlView", availableTracks.length + " tracks available");
            List<Track> filteredTracks = new ArrayList<>();
            for (Track track : availableTracks) {
                if (track.type == 3) {
                    filteredTracks.add(track);
                }
            }
            // show or hide the caption and search buttons depending on available captions
            if (filteredTracks.size() > 0) {
                // Each button appears only when its feature is enabled and not collapsed into
                // settings; otherwise it is hidden directly, bypassing the option gate.
                if (playerOption.showCaptionsControl && !playerOption.collapseInSettings.contains("captions")) {
                    setVisibilityIfEnabled(captionsButton, VISIBLE);
                } else {
                    captionsButton.setVisibility(GONE);
                }
                if (playerOption.enableCaptionSearch && !playerOption.collapseInSettings.contains("captionSearch")) {
                    setVisibilityIfEnabled(searchButton, VISIBLE);
                } else {
                    searchButton.setVisibility(GONE);
                }
            } else {
                captionsButton.setVisibility(GONE);
                searchButton.setVisibility(GONE);
                // With no captions, "captions" is removed from the option's own collapse list, so
                // the settings menu built from that list does not offer it.
                if (playerOption != null && playerOption.collapseInSettings != null) {
                    playerOption.collapseInSettings.remove("captions");
                }
            }

            // show the chapters button unless chapters are listed in the settings menu
            if (playerOption != null && !playerOption.chapters.isEmpty()) {
                // When chapters are collapsed into settings, the button keeps its earlier state,
                // which is INVISIBLE from the constructor.
                if (!playerOption.collapseInSettings.contains("chapters")) {
                    setVisibilityIfEnabled(chaptersButton, VISIBLE);
                }
            } else {
                setVisibilityIfEnabled(chaptersButton, GONE);
                if (playerOption != null && playerOption.collapseInSettings != null) {
                    playerOption.collapseInSettings.remove("chapters");
                }
            }

            // updateSpeedButton returns early while the panel is hidden; showControls refreshes it
            // again if the panel becomes visible here.
            updateSpeedButton();
            showControls();
        }

        @Override
        public void onPlaybackSpeedChanged(float speed) {
            updateSpeedButton();
        }

        @Override
        public void onMediaEnded(PlaybackInfo vdoInitParams) {
            // With replay enabled, the end of media swaps the control panel for the replay screen,
            // and showControls then stays blocked until playback is active.
            if (playerOption.showReplayAtEnd) {
                replayLayout.setVisibility(VISIBLE);
                hideControlPanel();
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updatePlayPauseButtons();
            // loader is shown for playback state 2
            setLoaderVisible(playbackState == 2);
        }

        @Override
        public void onTracksChanged(Track[] availableTracks, Track[] selectedTracks) {
            // nothing to update
        }

        @Override
        public void onProgress(long positionMs) {
            positionView.setText(TimeFormatter.formatDuration((int) positionMs));
            if (!isSeeking) {
                seekBar.setProgress((int) positionMs);
                // The chapter row shows the title for the current position; with no matching
                // chapter, or with chapters disabled, the row is hidden.
                String chapterTitle = getChapterTitle(positionMs);
                if (chapterTitle != null && playerOption.showChapters) {
                    currentChapterView.setText(chapterTitle);
                    currentChapterView.setVisibility(VISIBLE);
                    currentChapterLayout.setVisibility(VISIBLE);
                } else {
                    currentChapterLayout.setVisibility(GONE);
                    currentChapterView.setVisibility(GONE);
                }
            }
        }

        @Override
        public void onBufferUpdate(long secondaryMs) {
            // The buffered position is shown as the secondary progress, in milliseconds.
            seekBar.setSecondaryProgress((int) secondaryMs);
        }

        @Override
        public void onError(PlaybackInfo vdoParams, ErrorResult errorDescription) {
            // Keeping the failed params stops scheduleAutoHide from posting and lets an error tap
            // retry them.
            pendingInitParams = vdoParams;
            // Recomputed on every error, so a later non-OTP error switches the tap back to a plain
            // reload.
            needsOtpRetry = OTP_ERROR_CODES.contains(errorDescription.errorCode);
            showError(VdoPlayerControlView.this, errorDescription);
        }

        @Override
        public void onLoadError(PlaybackInfo vdoParams, ErrorResult errorDescription) {
            pendingInitParams = vdoParams;
            needsOtpRetry = OTP_ERROR_CODES.contains(errorDescription.errorCode);
            showError(VdoPlayerControlView.this, errorDescription);
        }

        @Override
        public void onLoading(PlaybackInfo vdoInitParams) {
            // Clearing pendingInitParams lets scheduleAutoHide post again; showError(null) then
            // hides any old error and shows the controls.
            setLoaderVisible(true);
            pendingInitParams = null;
            showError(VdoPlayerControlView.this, null);
        }

        /**
         * Returns the current chapter title based on the current progress.
         *
         * @param progress The progress of the player.
         * @return The chapter title or null if no chapters are available.
         */
        public String getChapterTitle(long progress) {
            // Chapters must be in ascending start order: the list is scanned from the end, and the
            // first chapter starting at or before progress wins. For starts "0", "60" and "120"
            // with progress 90000 ms, 120000 is too late and 60000 matches, so the second title is
            // returned. Progress before the first start returns null.
            if (playerOption.chapters != null && !playerOption.chapters.isEmpty()) {
                for (Chapter chapter : CollectionsKt.reversed(playerOption.chapters)) {
                    if (progress >= Long.parseLong(chapter.startTime) * 1000) {
                        return chapter.title;
                    }
                }
            }
            return null;
        }

        @Override
        public void onClick(@NonNull View v) {
            // Branches that open a menu, pause, or handle a tap on the view itself clear this; all
            // other branches re-post hideRunnable at the end.
            boolean resetTimeout = true;
            // Without a player, a tap only cancels a pending hideRunnable, because
            // scheduleAutoHide finds nothing playing.
            if (vdoPlayer == null) {
                scheduleAutoHide();
                return;
            }
            if (v == rewindButton) {
                // rewind button clicked
                rewindButton.startAnimation(clickReverseTiltAnim);
                if (vdoPlayer != null && seekRewindMs > 0) {
                    // Clamped at 0: at 4 s with the default 10 s step, playback seeks to 0.
                    vdoPlayer.seekTo(Math.max(0, vdoPlayer.getCurrentTime() - seekRewindMs));
                }
            } else if (v == playButton) {
                // play button clicked; playback state 4 restarts from the beginning
                if (vdoPlayer.getPlaybackState() == 4) {
                    vdoPlayer.seekTo(0);
                }
                vdoPlayer.setPlayWhenReady(true);
            } else if (v == pauseButton) {
                // pause button clicked
                vdoPlayer.setPlayWhenReady(false);
                resetTimeout = false;
            } else if (v == fastForwardButton) {
                // fast forward button clicked
                fastForwardButton.startAnimation(clickTiltAnim);
                if (vdoPlayer != null && seekForwardMs > 0) {
                    // Clamped at the duration: 5 s before the end with a 10 s step, playback seeks
                    // to the duration.
                    vdoPlayer.seekTo(Math.min(vdoPlayer.getDuration(),
                            vdoPlayer.getCurrentTime() + seekForwardMs));
                }
            } else if (v == speedButton) {
                // speed button clicked
                getMenuListener().showMenu(1,
                        String.valueOf(selectedSpeedIndex), CollectionsKt.toList(PLAYBACK_SPEEDS));
                resetTimeout = false;
            } else if (v == captionsButton) {
                // captions button clicked
                showTrackSelection(3);
                resetTimeout = false;
            } else if (v == qualityButton) {
                // quality button clicked
                showTrackSelection(2);
                resetTimeout = false;
            } else if (v == enterFullscreenButton || v == exitFullscreenButton) {
                // full screen button clicked
                showControlsAfterScrub(VdoPlayerControlView.this);
                // The state flips only when the listener returns true; with no listener, or a
                // false return, isFullscreen and the buttons stay as they are.
                if (fullscreenActionListener != null &&
                        fullscreenActionListener.onFullscreenToggle(!isFullscreen)) {
                    isFullscreen = !isFullscreen;
                    updateFullscreenButtons();
                }
            } else if (v == errorButton || v == errorTextView) {
                // if there's a pending load that failed, its error will be visible
                if (pendingInitParams != null) {
                    if (!needsOtpRetry) {
                        errorButton.setVisibility(GONE);
                        errorTextView.setVisibility(GONE);
                        controlPanel.setVisibility(View.VISIBLE);
                        vdoPlayer.load(pendingInitParams);
                        pendingInitParams = null;
                    } else if (vdoParamsGenerator != null && playerHandler != null) {
                        playerHandler.post(new ControlViewRunnable(VdoPlayerControlView.this,1));
                    } else {
                        Log.e("VdoPlayerControlView", "cannot retry loading params");
                        Toast.makeText(getContext(), "cannot retry loading params", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (v == VdoPlayerControlView.this) {
                // player touched outside of ui elements
                if (errorTextView.getVisibility() == VISIBLE) {
                    // While an error is shown, taps on the video are ignored and hideRunnable is
                    // left alone.
                    return;
                }
                if (isControlPanelVisible()) {
                    // Tapping a visible panel hides it only when hideControlsOnPause is set;
                    // otherwise the panel stays until hideRunnable runs.
                    if (playerOption.hideControlsOnPause) {
                        // hide on touch only when the player option allows it
                        hideControlPanel();
                    }
                } else {
                    showControls();
                }
                resetTimeout = false;
            } else if (v == searchButton) {
                Context context = getContext();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

                // Inflated with this view as parent for layout parameters but not attached,
                // because the dialog hosts it.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.vdo_caption_search_dialog_view, VdoPlayerControlView.this, false);

                SearchView searchView = view.findViewById(R.id.et_search);
                RecyclerView searchRecyclerView = view.findViewById(R.id.rv_search_result);
                AppCompatTextView errorMsgTextView = view.findViewById(R.id.tv_error_msg);
                alertDialog.setView(view);

                AlertDialog searchCaptionDialog = alertDialog.create();

                SubtitleSearchAdapter searchAdapter = new SubtitleSearchAdapter(getContext(),
                        new CallbackDispatcher(VdoPlayerControlView.this, searchCaptionDialog));
                searchRecyclerView.setAdapter(searchAdapter);
                // The third argument reverses the list layout for right-to-left directions.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
                searchRecyclerView.setLayoutManager(linearLayoutManager);


                searchView.setOnQueryTextListener(new SearchQueryListener(VdoPlayerControlView.this, searchAdapter, errorMsgTextView));
                searchCaptionDialog.setOnShowListener(new DialogLayoutDirectionListener(searchCaptionDialog, VdoPlayerControlView.this, searchView));
                searchCaptionDialog.show();

            } else if (v == lockButton) {
                // This button unlocks: the controls become visible, isLocked clears, and
                // unlockButton takes its place.
                controlsLayout.setVisibility(VISIBLE);
                isLocked = false;
                unlockButton.setVisibility(VISIBLE);
                lockButton.setVisibility(GONE);
            } else if (v == unlockButton) {
                // This button locks: controlsLayout becomes INVISIBLE, keeping its space, isLocked
                // is set, and lockButton becomes the way back.
                controlsLayout.setVisibility(INVISIBLE);
                isLocked = true;
                lockButton.setVisibility(VISIBLE);
                unlockButton.setVisibility(GONE);
            } else if (v == replayButton) {
                // Seeks to 0 and removes the replay screen; playWhenReady is left as it was.
                vdoPlayer.seekTo(0);
                replayLayout.setVisibility(View.GONE);
            } else if (v == settingsButton) {
                settingsButton.startAnimation(clickTiltAnim);
                if (playerOption != null) {
                    // The settings menu receives the option's collapseInSettings list itself. That
                    // list is edited in place to include "clearOfflineVideos", without duplicates,
                    // only when showClearStorageOption is set. A null option or list opens
                    // nothing.
                    ArrayList<String> arrayList = playerOption.collapseInSettings;
                    if (arrayList != null) {
                        if (!showClearStorageOption) {
                            arrayList.remove("clearOfflineVideos");
                        } else if (!arrayList.contains("clearOfflineVideos")) {
                            arrayList.add("clearOfflineVideos");
                        }
                        getMenuListener().showMenu(4, "", arrayList);
                    }
                }
                resetTimeout = false;
            } else if (v == chaptersButton || v == currentChapterLayout) {
                if (playerOption != null) {
                    ArrayList<Chapter> arrayList = playerOption.chapters;
                    if (arrayList != null) {
                        // Menu id 2 lists the option's chapters; nothing opens when the list is
                        // null.
                        getMenuListener().showMenu(2,
                                String.valueOf(selectedSpeedIndex), arrayList);
                    }
                }
                resetTimeout = false;
            }

            if (resetTimeout) {
                scheduleAutoHide();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Only user drags move the preview, and only when a scrub player is attached.
                if (getScrubPlayerView().getPlayer() != null) {
                    scrubPlayerView.getPlayer().seekTo(progress);
                    float translationX = 0;
                    int maxProgress = seekBar.getMax();
                    if (maxProgress != 0) {
                        int scrubberWidth = scrubbingFrame.getWidth();
                        int seekBarWidth = seekBar.getWidth();
                        // The preview is centred on the thumb but clamped to the bar. With a 1000
                        // px bar, a 200 px frame and max 1000, progress 50 gives 50 px, below the
                        // 100 px half width, so 0. Progress 500 gives 400. Progress 950 reaches
                        // the 900 px limit, so 800. A max of 0 leaves the translation at 0.
                        float progressFactor = progress / (float) maxProgress;
                        float progressTranslation = seekBarWidth * progressFactor;
                        int centerOfScrubber = scrubberWidth / 2;
                        int scrubberMaxPosition = seekBarWidth - centerOfScrubber;

                        if (progressTranslation < centerOfScrubber) {
                            translationX = 0;
                        } else if (progressTranslation >= scrubberMaxPosition) {
                            translationX = seekBarWidth - scrubberWidth;
                        } else {
                            translationX = progressTranslation - centerOfScrubber;
                        }
                    }
                    scrubbingFrame.setTranslationX(translationX);
                    previewTimeView.setTranslationX(translationX);
                    // The frame, time label and chapter label share the translation, so they move
                    // as one.
                    scrubChapterView.setTranslationX(translationX);

                    // Shows the dragged position, formatted the same way as the position text.
                    previewTimeView.setText(TimeFormatter.formatDuration((int) progress));
                    String chapterTitle = getChapterTitle(progress);

                    // The same chapter lookup as onProgress, applied to the dragged position.
                    if (chapterTitle != null && playerOption.showChapters) {
                        scrubChapterView.setText(chapterTitle);
                        scrubChapterView.setVisibility(VISIBLE);
                    } else {
                        scrubChapterView.setVisibility(GONE);
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cancels the pending hideRunnable so the panel stays up during the drag.
            isSeeking = true;
            removeCallbacks(hideRunnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Cleared first so onProgress updates the bar again after the seek.
            isSeeking = false;
            // The main player only seeks on release; moves during the drag reach just the preview
            // player.
            int progress = seekBar.getProgress();
            if (vdoPlayer != null) {
                vdoPlayer.seekTo(progress);
            }
            showControlsAfterScrub(VdoPlayerControlView.this);
            scheduleAutoHide();
        }
    }

    /**
     * Helper class to wrap {@link Track}s in {@link LocalPlayer}
     * with some extra information to show to user
     */
    public static class TrackOption {
        /**
         * the {@link Track} represented by this instance
         */
        public final Track track;
        /**
         * Media duration in milliseconds, used with the bitrates to estimate the download size in
         * toString.
         */
        public final long durationMs;
        /**
         * Bitrate of the selected audio track, added to a video track's bitrate;
         * showTrackSelection passes 0 for tracks of other types.
         */
        public final int audioBitrate;
        public final Context context;
        /**
         * Initialized by TrackOptionLazyInit on first access to its value, and then shared by all
         * instances.
         */
        public static final kotlin.Lazy<TrackOptionHolder> sharedLazy = kotlin.LazyKt.lazy(TrackOptionLazyInit.INSTANCE);

        /**
         * Create an instance for given track
         *
         * @param track the {@link Track} to wrap around
         */
        public TrackOption(Track track, int audioBitrate, Context context, long duration) {
            this.track = track;
            this.audioBitrate = audioBitrate;
            this.context = context;
            this.durationMs = duration;
        }

        @SuppressLint("DefaultLocale")
        @NonNull
        @Override
        public String toString() {
            String description;
            // The captions-off and adaptive sentinels are matched by identity and labelled from
            // string resources.
            if (track == Track.CAPTIONS_OFF) {
                assert context != null;
                description = context.getString(R.string.vdo_turn_off_captions);
            } else if (track == Track.ADAPTIVE) {
                assert context != null;
                description = context.getString(R.string.vdo_adaptive_playback);
            } else {
                Objects.requireNonNull(track);
                if (track.type == 2) {
                    // Worked example: 1,000,000 + 128,000 bits/s gives 1,128,000, shown as
                    // 1101kbps after dividing by 1024. Over 600000 ms, 1,128,000 × 600 / 8 =
                    // 84,600,000 bytes, about 80.7 MB, so the MB string is used.
                    int videoSizeInBit = (track.bitrate + audioBitrate);
                    String bitrate = (videoSizeInBit / 1024) + "kbps";
                    String sizeInMb = "";
                    long videoSizeInByte = (videoSizeInBit * (durationMs / 1000)) / 8;
                    // Only whole seconds count, so a duration under 1000 ms gives size 0, shown as
                    // "-".
                    if (videoSizeInByte == 0) {
                        sizeInMb = "-";
                    } else {
                        float videoSizeInMb = (float) videoSizeInByte / (1024 * 1024);
                        // Under 1 MB prints the 1 MB string, under 1000 MB the MB value, and above
                        // that the MB value divided by 1024 as GB.
                        if (videoSizeInMb < 1) {
                            sizeInMb = String.format(context.getString(R.string.vdo_size_1_mb, 1));
                        } else if (videoSizeInMb < 1000) {
                            sizeInMb = String.format(context.getString(R.string.vdo_size_mb, videoSizeInMb));
                        } else {
                            float size = videoSizeInMb / 1024;
                            DecimalFormat decimalFormat = new DecimalFormat("#.#");
                            decimalFormat.setRoundingMode(RoundingMode.CEILING);
                            sizeInMb = String.format(context.getString(R.string.vdo_size_gb, (double) size));
                        }
                    }
                    description = String.format("%s  •  %s", bitrate, sizeInMb);
                } else {
                    // Text tracks show their label, which must be non-null; other types fall back
                    // to Track.toString.
                    description = (track.type == 3) ? Objects.requireNonNull(track.label) : track.toString();
                }

            }
            return description;
        }
    }
}
