/*
 * Holds the root ConstraintLayout of a list screen together with its title text, progress bar and
 * RecyclerView. The caller passes each of these positionally, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ProgressListBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView title;
    public final ProgressBar progress;
    public final RecyclerView recycler;

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * No lookups happen here, so the caller must already have found each view, in this argument
     * order.
     */
    public ProgressListBinding(ConstraintLayout root, TextView title, ProgressBar progress, RecyclerView recycler) {
        this.root = root;
        this.title = title;
        this.progress = progress;
        this.recycler = recycler;
    }
}
