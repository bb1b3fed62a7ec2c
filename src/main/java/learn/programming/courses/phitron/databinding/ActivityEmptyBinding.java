/*
 * Holds the activity_empty root with its logout button and no-course text; there is no inflate or
 * bind factory, so the caller builds it from views it has already found.
 */
package learn.programming.courses.phitron.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for activity_empty (EmptyActivity binds the views itself).
 */
public final class ActivityEmptyBinding implements ViewBinding {
    /**
     * Reached only through getRoot.
     */
    private final LinearLayout rootView;
    public final Button logout;
    public final TextView noCourseFound;

    public ActivityEmptyBinding(LinearLayout rootView, Button logout, TextView noCourseFound) {
        this.rootView = rootView;
        this.logout = logout;
        this.noCourseFound = noCourseFound;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
