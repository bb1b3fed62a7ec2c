package playerui;

import kotlin.jvm.internal.Intrinsics;

import com.ralronia.aegis.ui.view.VdoPlayerControlView;

import java.util.List;

import playback.PlaybackInfo;

import app.tasks.TaskDispatcher;

/**
 * Runnable with two behaviours picked by the action code. 0 calls the control view's hideControlPanel(), and
 * every other value takes the posted-task path.
 */
public final class ControlViewRunnable implements Runnable {
    public final int action;
    public final VdoPlayerControlView controlView;

    public ControlViewRunnable(VdoPlayerControlView vdoPlayerControlView, int action) {
        this.action = action;
        this.controlView = vdoPlayerControlView;
    }

    public final void run() {
        switch (this.action) {
            case 0:
                VdoPlayerControlView vdoPlayerControlView = this.controlView;
                List<Float> speeds = VdoPlayerControlView.PLAYBACK_SPEEDS;
                Intrinsics.checkNotNullParameter(vdoPlayerControlView, "this$0");
                vdoPlayerControlView.hideControlPanel();
                break;
            default:
                VdoPlayerControlView vdoPlayerControlView2 = this.controlView;
                List<Float> speeds2 = VdoPlayerControlView.PLAYBACK_SPEEDS;
                Intrinsics.checkNotNullParameter(vdoPlayerControlView2, "this$0");
                // The control view's vdoParamsGenerator must be set before this branch runs. Only its generateParams() result
                // is used.
                VdoPlayerControlView.VdoParamsGenerator vdoPlayerControlView2VdoParamsGenerator = vdoPlayerControlView2.vdoParamsGenerator;
                Intrinsics.checkNotNull(vdoPlayerControlView2VdoParamsGenerator);
                PlaybackInfo playbackInfo = vdoPlayerControlView2VdoParamsGenerator.generateParams();
                // A null result does nothing. A non-null one is posted to the control view, so
                // TaskDispatcher runs later on the UI thread, not inside this run().
                if (playbackInfo != null) {
                    vdoPlayerControlView2.post(new TaskDispatcher(vdoPlayerControlView2, playbackInfo));
                }
        }

    }
}
