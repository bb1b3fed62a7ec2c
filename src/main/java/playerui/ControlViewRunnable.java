package playerui;

import c1.f_2;

import com.ralronia.aegis.ui.view.VdoPlayerControlView;

import java.util.List;

import playback.PlaybackInfo;

import app.tasks.TaskDispatcher;

/**
 * Runnable with two behaviours picked by the action code. 0 calls the control view's j(), and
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
                List<Float> speeds = VdoPlayerControlView.M0;
                f_2.g(vdoPlayerControlView, "this$0");
                vdoPlayerControlView.j();
                break;
            default:
                VdoPlayerControlView vdoPlayerControlView2 = this.controlView;
                List<Float> speeds2 = VdoPlayerControlView.M0;
                f_2.g(vdoPlayerControlView2, "this$0");
                // The control view's C0 must be set before this branch runs. Only its c() result
                // is used.
                VdoPlayerControlView.c_2 vdoPlayerControlView2VdoParamsGenerator = vdoPlayerControlView2.C0;
                f_2.d(vdoPlayerControlView2VdoParamsGenerator);
                PlaybackInfo playbackInfo = vdoPlayerControlView2VdoParamsGenerator.c();
                // A null result does nothing. A non-null one is posted to the control view, so
                // TaskDispatcher runs later on the UI thread, not inside this run().
                if (playbackInfo != null) {
                    vdoPlayerControlView2.post(new TaskDispatcher(vdoPlayerControlView2, playbackInfo));
                }
        }

    }
}
