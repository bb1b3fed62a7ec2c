/*
 * Reacts to the video player's control view. The fullscreen toggle switches the activity's
 * requested orientation, and a visibility change hides the system UI again while the activity's
 * orientation field is 2.
 */
package searchui;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.ui.search.SearchPlayerActivity;
import com.ralronia.aegis.ui.view.VdoPlayerControlView;

public final class PlayerControlsListener implements VdoPlayerControlView.ControllerVisibilityListener, VdoPlayerControlView.FullscreenActionListener {

    public final SearchPlayerActivity activity;

    @Override
    public boolean onFullscreenToggle(boolean isFullscreen) {
        Activity owner = this.activity;
        int defaultIndex = SearchPlayerActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // ActivityInfo orientation 6 is sensor landscape and 7 is sensor portrait. Returning true
        // reports that the toggle was handled.
        owner.setRequestedOrientation(isFullscreen ? 6 : 7);
        return true;
    }

    // Re-applies the immersive flags in landscape once the controller visibility changes
    @Override
    public void onControllerVisibilityChanged(int visibility) {
        SearchPlayerActivity owner = this.activity;
        int defaultIndex = SearchPlayerActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // The system UI flags are reapplied only when currentOrientation is 2 and the controller
        // is not visible, where 0 is View.VISIBLE.
        if (owner.currentOrientation == 2 && visibility != 0) {
            owner.getWindow().getDecorView().setSystemUiVisibility(1798);
        }
    }

    public PlayerControlsListener(SearchPlayerActivity activity, int id) {
        this.activity = activity;
    }
}
