package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerPanelBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout secondary;
    public final RelativeLayout panel;
    public final RecyclerView recycler;

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Parameter order differs from ListPanelBinding: here panel comes before progressBar, and root
     * and secondary can be swapped without a compile error.
     */
    public RecyclerPanelBinding(ConstraintLayout root, ConstraintLayout secondary, RelativeLayout panel, ProgressBar progressBar, RecyclerView recycler) {
        this.root = root;
        this.secondary = secondary;
        this.panel = panel;
        this.recycler = recycler;
    }
}
