/*
 * A player fragment whose view stacks, from bottom to top, an aspect-keeping video frame, a
 * caption layer and a watermark layer. onViewCreated makes a new VdoPlayerController for the view,
 * connects the frame and caption sink, and runs every stored listener through it. initialize
 * stores its listener, so one added before the view exists is served in onViewCreated. Each
 * listener is wrapped in a Relay so that it sees this fragment as the host. onDestroyView releases
 * the controller, which drops callbacks still pending.
 */
package com.ralronia.aegis.player;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralronia.aegis.ui.view.CaptionView;
import com.ralronia.aegis.ui.view.WatermarkView;

import java.util.concurrent.CopyOnWriteArraySet;

import app.playback.SecureVideoFrame;

/**
 * The SDK's player fragment: a secure video surface with caption and watermark layers. initialize hands the
 * player to the listener once the view exists (at once if it already does).
 */
public class VdoPlayerSupportFragment extends Fragment implements PlayerHost {

    /**
     * Listeners are never removed, so each one hears success again with the new player every time
     * the view is recreated; the set ignores a listener added twice.
     */
    public final CopyOnWriteArraySet<InitializationListener> listeners = new CopyOnWriteArraySet<>();
    public VdoPlayerController controller;
    public SecureVideoFrame videoFrame;
    public AspectRatioFrame aspectFrame;
    public WatermarkView watermarkView;
    public CaptionView captionView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Later children draw over earlier ones, so the watermark is added last and stays above
        // captions and video.
        FrameLayout root = new FrameLayout(requireContext());
        videoFrame = new SecureVideoFrame(requireContext(), null);
        watermarkView = new WatermarkView(requireContext(), null);
        aspectFrame = new AspectRatioFrame(requireContext(), null);
        aspectFrame.addView(videoFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(aspectFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        captionView = new CaptionView(requireContext(), null);
        root.addView(captionView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(watermarkView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller is created with no load callback.
        controller = new VdoPlayerController(requireContext(), videoFrame, watermarkView, null);
        controller.frame = aspectFrame;
        // Routes the player's cues to the caption layer.
        controller.player.captionSink = captionView;
        for (InitializationListener listener : listeners) {
            controller.initialize(new Relay(listener));
        }
    }

    @Override
    public void initialize(InitializationListener listener) {
        listeners.add(listener);
        // controller is null before onViewCreated and after onDestroyView; the stored listener is
        // then served on the next onViewCreated.
        if (controller != null) {
            controller.initialize(new Relay(listener));
        }
    }

    @Override
    public void onDestroyView() {
        // release sets the controller's released flag, so success callbacks already posted by its
        // initialize return without calling the listener.
        if (controller != null) {
            controller.release();
            controller = null;
        }
        super.onDestroyView();
    }

    /** Reports the controller's result to the host's listener with this fragment as the host. */
    public final class Relay implements InitializationListener {
        public final InitializationListener listener;

        public Relay(InitializationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onInitializationSuccess(PlayerHost host, playback.LocalPlayer player, boolean restored) {
            // Success is dropped while the fragment is being removed, but failures are always
            // passed on.
            if (!isRemoving()) {
                listener.onInitializationSuccess(VdoPlayerSupportFragment.this, player, restored);
            }
        }

        @Override
        public void onInitializationFailure(PlayerHost host, errors.ErrorResult error) {
            listener.onInitializationFailure(VdoPlayerSupportFragment.this, error);
        }
    }
}
