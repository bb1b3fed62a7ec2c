/*
 * Groups the notification list screen's views under a ConstraintLayout root: an empty-state text,
 * a progress bar, the notification list and a toolbar.
 */
package learn.programming.courses.phitron.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for fragment_notification_list (NotificationListFragment binds the views itself).
 */
public final class FragmentNotificationListBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView emptyView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerViewNotifications;
    public final Toolbar toolbar;

    /**
     * No inflate or bind methods exist, so whoever calls this constructor must find the views and
     * supply them. None of the arguments is checked for null.
     */
    public FragmentNotificationListBinding(ConstraintLayout rootView, TextView emptyView, ProgressBar progressBar,
                                           RecyclerView recyclerViewNotifications, Toolbar toolbar) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.progressBar = progressBar;
        this.recyclerViewNotifications = recyclerViewNotifications;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
