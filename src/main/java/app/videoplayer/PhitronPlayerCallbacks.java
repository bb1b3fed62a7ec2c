/*
 * Bundles several PhitronPlayerActivity callbacks in one object: fullscreen toggles rotate the
 * screen, hiding the controller in landscape hides the system UI, a finished review-info task is
 * stored on the activity, and a two-index track selection starts a download. Gem history results
 * decide whether an early release was already used for the activity's course and early-release
 * module. Each handler reads and writes fields of the shared activity, so the gem check depends on
 * courseId and earlyReleaseModule having been set first.
 */
package app.videoplayer;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.google.android.play.core.review.ReviewInfo;

import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.responses.gem.GemHistory;
import learn.programming.courses.data.responses.gem.GemUsedFor;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import com.ralronia.aegis.ui.view.VdoPlayerControlView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import download.worker.DashResult;
import kotlin.jvm.internal.Intrinsics;

public final class PhitronPlayerCallbacks implements Observer, TrackSelectionDialog.Listener, VdoPlayerControlView.ControllerVisibilityListener, VdoPlayerControlView.FullscreenActionListener, OnCompleteListener {
    public final PhitronPlayerActivity activity;

    public PhitronPlayerCallbacks(PhitronPlayerActivity activity, int i) {
        this.activity = activity;
    }

    @Override
    public boolean onFullscreenToggle(boolean z) {
        Activity activity = this.activity;
        int i = PhitronPlayerActivity.INIT_STATE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // 6 and 7 are ActivityInfo's sensor-landscape and sensor-portrait values, so entering
        // fullscreen forces landscape and leaving it forces portrait, while still following the
        // sensor within that orientation.
        activity.setRequestedOrientation(z ? 6 : 7);
        return true;
    }

    @Override
    public void onControllerVisibilityChanged(int visibility) {
        PhitronPlayerActivity activity = this.activity;
        int i = PhitronPlayerActivity.INIT_STATE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // 2 is Configuration.ORIENTATION_LANDSCAPE and 0 is View.VISIBLE, so the system bars are
        // hidden again only when the controller goes away in landscape.
        if (activity.currentOrientation == 2 && visibility != 0) {
            activity.showSystemUi(false);
        }
    }

    @Override
    public void onComplete(Task task) {
        PhitronPlayerActivity activity = this.activity;
        int i = PhitronPlayerActivity.INIT_STATE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            Object result = task.getResult();
            Intrinsics.checkNotNullExpressionValue(result, "task.result");
            // A failed task leaves any earlier reviewInfo on the activity in place.
            activity.reviewInfo = (ReviewInfo) result;
        }
    }

    @Override
    public void onDownloadOptionsSelected(DashResult options, int[] selections) {
        PhitronPlayerActivity activity = this.activity;
        int i = PhitronPlayerActivity.INIT_STATE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Any selection other than exactly two indices is ignored without feedback.
        if (selections.length != 2) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(options, "downloadOptions");
        activity.startDownload(options, selections);
    }

    @Override
    public void onChanged(Object obj) {
        PhitronPlayerActivity activity = this.activity;
        int i = PhitronPlayerActivity.INIT_STATE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (obj instanceof Resource.Success) {
            for (GemUsedFor gemUsedFor : ((GemHistory) ((Resource.Success) obj).getValue()).getData().getGemUsedFor()) {
                // Any entry matching both courseId and earlyReleaseModule sets the flag to TRUE;
                // later entries never set it back.
                if (Intrinsics.areEqual(gemUsedFor.getCourseId(), activity.courseId) && Intrinsics.areEqual(gemUsedFor.getEarlyReleaseModule(), activity.earlyReleaseModule)) {
                    activity.earlyReleaseUsed = Boolean.TRUE;
                }
            }
            // A still-null flag after the scan means no entry matched, so it becomes FALSE; an
            // earlier value is kept, and failure or any other state leaves the flag untouched,
            // possibly null.
            if (activity.earlyReleaseUsed == null) {
                activity.earlyReleaseUsed = Boolean.FALSE;
            }
        } else if (obj instanceof Resource.Failure) {
        }
    }
}
