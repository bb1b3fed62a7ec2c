package player.data;

import java.util.ArrayList;

/**
 * Player options from the player config (see PlayerConfig.toOptions): which controls the control
 * view shows, the skip step, speeds, chapters and the options collapsed into the settings menu.
 */
public final class PlaybackInfo {
    public boolean showTimeText = true;
    public boolean showPlayPauseBtn = true;
    public boolean showProgressBar = true;
    public boolean showSpeedControl = true;
    public boolean showQualityControl = true;
    public boolean showCaptionsControl = true;
    public boolean enableCaptionSearch = true;
    public boolean showFullScreen = true;
    public boolean showForward = true;
    public boolean showBackward = true;
    public boolean hideControlsOnPause = true;
    public boolean enableLockControls = true;
    public boolean enableSaveOffline = true;
    public int skipDuration = 10;
    public boolean showReplayAtEnd = true;
    public boolean showScrubbingPreview;
    public boolean showChapters = true;
    public final ArrayList<String> collapseInSettings = new ArrayList<>();
    public final ArrayList<Chapter> chapters = new ArrayList<>();
    public Double[] playbackSpeedOptions = new Double[0];
}
