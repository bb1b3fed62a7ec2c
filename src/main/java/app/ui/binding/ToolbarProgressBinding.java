/*
 * Holds the root ConstraintLayout of a list screen with a toolbar, a progress bar and a
 * RecyclerView; the caller passes these in positionally.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ToolbarProgressBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ProgressBar progress;
    public final RecyclerView recycler;
    public final Toolbar toolbar;

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The leading TextView is kept in no field; the progress bar, recycler and toolbar must follow
     * it in exactly this order.
     */
    public ToolbarProgressBinding(ConstraintLayout root, TextView textView, ProgressBar progress, RecyclerView recycler, Toolbar toolbar) {
        this.root = root;
        this.progress = progress;
        this.recycler = recycler;
        this.toolbar = toolbar;
    }
}
