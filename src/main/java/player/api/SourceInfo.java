package player.api;

import playback.PlaybackInfo;

/**
 * The params a player state change should load once the surface is ready.
 */
public final class SourceInfo {
    public final PlaybackInfo info;

    public SourceInfo(PlaybackInfo info) {
        this.info = info;
    }
}
