/*
 * Holds the root ConstraintLayout of a toolbar-topped list screen, along with its RelativeLayout
 * panel, RecyclerView and Toolbar; the caller passes these in positionally.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ToolbarListBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RelativeLayout panel;
    public final RecyclerView recycler;
    public final Toolbar toolbar;

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The progress bar sits second in the argument list but is kept in no field, so keep this
     * order when constructing the binding.
     */
    public ToolbarListBinding(ConstraintLayout root, ProgressBar progressBar, RelativeLayout panel, RecyclerView recycler, Toolbar toolbar) {
        this.root = root;
        this.panel = panel;
        this.recycler = recycler;
        this.toolbar = toolbar;
    }
}
