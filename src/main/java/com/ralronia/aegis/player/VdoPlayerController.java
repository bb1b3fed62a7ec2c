package com.ralronia.aegis.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralronia.aegis.ui.view.WatermarkView;

import java.util.concurrent.CopyOnWriteArraySet;

import app.playback.SecureVideoFrame;
import app.playback.SourceLoader;
import app.playback.VideoPlayer;
import app.offline.VideoPlayerManager;

/**
 * Owns one VideoPlayer drawn into a secure frame with its watermark layer, and tells its
 * listeners once the player is ready.
 */
public final class VdoPlayerController implements PlayerHost {

    /** The engine's ready callback; watermarks from the engine go to this controller's layer. */
    public static final class ReadyCallback implements SourceLoader.ReadyCallback {
        public final VdoPlayerController controller;

        public ReadyCallback(VdoPlayerController controller) {
            this.controller = controller;
        }
    }

    public volatile boolean released;
    public final CopyOnWriteArraySet<InitializationListener> listeners = new CopyOnWriteArraySet<>();
    public final VideoPlayer player;
    public final WatermarkView watermarkView;
    /** The frame around the video surface that keeps the video's aspect ratio. */
    public AspectRatioFrame frame;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VdoPlayerController(Context context, SecureVideoFrame frame, WatermarkView watermarkView,
                               SourceLoader.LoadCallback loadCallback) {
        this.watermarkView = watermarkView;
        this.player = new VideoPlayer(context, frame, VideoPlayerManager.getHttpFactory(), loadCallback,
                new ReadyCallback(this), null);
    }

    /** The player is ready at once; listeners hear it on the main thread. */
    @Override
    public void initialize(InitializationListener listener) {
        listeners.add(listener);
        mainHandler.post(() -> {
            if (released) {
                return;
            }
            listener.onInitializationSuccess(this, player, false);
        });
    }

    public void release() {
        released = true;
        listeners.clear();
        player.setState(VideoPlayer.PlayerState.RELEASED, null);
    }
}
