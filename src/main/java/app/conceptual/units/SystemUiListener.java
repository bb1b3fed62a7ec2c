/*
 * Shows the player controls again when the system UI becomes visible, for one of five player
 * screens. Each constructor fixes a variant code together with its owner, and
 * onSystemUiVisibilityChange casts the owner back by that code. Whenever bit 4 of the reported
 * flags is clear, the branch calls the owner's setControlsVisible(true). The fragment branch and
 * two of the activity branches also log the change. When the bit is set nothing happens, so hiding
 * the controls is left to the owners.
 */
package app.conceptual.units;

import android.util.Log;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment;
import learn.programming.courses.ui.home.download.DownloadedPlayerActivity;
import learn.programming.courses.ui.search.SearchPlayerActivity;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import learn.programming.courses.ui.videoplayer.PlayerActivity;

public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {

    /**
     * Codes 0 to 3 have their own cases, and code 4 reaches the default branch, which expects a
     * PlayerActivity.
     */
    public final int variant;

    /**
     * Stored as Object so one class can serve every screen. The constructors pair each owner type
     * with its code, so the cast in the matching branch succeeds.
     */
    public final Object owner;

    public SystemUiListener(PhitronPlayerActivity owner) {
        this.variant = 3;
        this.owner = owner;
    }
    public SystemUiListener(ConceptualPlayerFragment owner) {
        this.variant = 0;
        this.owner = owner;
    }

   public SystemUiListener(PlayerActivity owner) {
       this.variant = 4;
       this.owner = owner;
   }

   public SystemUiListener(DownloadedPlayerActivity owner) {
       this.variant = 1;
       this.owner = owner;
   }

   public SystemUiListener(SearchPlayerActivity owner) {
           this.variant = 2;
           this.owner = owner;
   }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        switch (variant) {
            case 0: {
                ConceptualPlayerFragment fragment = (ConceptualPlayerFragment) owner;
                int defaultPosition = ConceptualPlayerFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Log.v(fragment.TAG, "onSystemUiVisibilityChange");
                // For example, flags of 0 or 2 show the controls, while 4 or 6 leave them as they
                // are.
                if ((visibility & 4) == 0) {
                    Log.v(fragment.TAG, "system ui visible, making controls visible");
                    fragment.setControlsVisible(true);
                }
                return;
            }
            case 1: {
                DownloadedPlayerActivity activity = (DownloadedPlayerActivity) owner;
                int defaultPosition = DownloadedPlayerActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if ((visibility & 4) == 0) {
                    activity.setControlsVisible(true);
                }
                return;
            }
            case 2: {
                SearchPlayerActivity activity = (SearchPlayerActivity) owner;
                int defaultPosition = SearchPlayerActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if ((visibility & 4) == 0) {
                    activity.setControlsVisible(true);
                }
                return;
            }
            case 3: {
                PhitronPlayerActivity activity = (PhitronPlayerActivity) owner;
                int defaultPosition = PhitronPlayerActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Log.v(activity.TAG, "onSystemUiVisibilityChange");
                if ((visibility & 4) == 0) {
                    Log.v(activity.TAG, "system ui visible, making controls visible");
                    activity.setControlsVisible(true);
                }
                return;
            }

                // Code 4 lands here because the switch has no case 4. This branch logs under the
                // class's simple name instead of an owner's TAG.
                default: {
                    PlayerActivity activity = (PlayerActivity) owner;
                    int defaultPosition = PlayerActivity.DEFAULT_POSITION;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    Log.v(PlayerActivity.class.getSimpleName(), "onSystemUiVisibilityChange");
                    if ((visibility & 4) == 0) {
                        Log.v(PlayerActivity.class.getSimpleName(), "system ui visible, making controls visible");
                        activity.setControlsVisible(true);
                    }
                    return;
                }
    }
    }
}
