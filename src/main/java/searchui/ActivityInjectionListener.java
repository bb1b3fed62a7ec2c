/*
 * Runs member injection for the search player activity when its context becomes available. It
 * casts the owner's generated component to the injector interface.
 */
package searchui;

import android.content.Context;

import learn.programming.courses.ui.search.SearchPlayerActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public class ActivityInjectionListener implements OnContextAvailableListener {
    public final InjectableActivity owner;

    public ActivityInjectionListener(InjectableActivity owner) {
        this.owner = owner;
    }

    // Injects the activity once, as soon as its context is available
    @Override
    public void onContextAvailable(Context context) {
        InjectableActivity activity = this.owner;
        // The injected flag is shared with the owner and stops a second injection if this callback
        // fires again.
        if (!activity.injected) {
            activity.injected = true;
            ((SearchPlayerInjectable)activity.generatedComponent())
                    .inject((SearchPlayerActivity) activity);
        }
    }
}
