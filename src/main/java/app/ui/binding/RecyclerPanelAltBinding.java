package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerPanelAltBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout secondary;
    public final RelativeLayout panel;
    public final RecyclerView recycler;

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Same shape as RecyclerPanelBinding, but it is a separate type, so neither can be passed
     * where the other is expected.
     */
    public RecyclerPanelAltBinding(ConstraintLayout root, ConstraintLayout secondary, RelativeLayout panel, ProgressBar progressBar, RecyclerView recycler) {
        this.root = root;
        this.secondary = secondary;
        this.panel = panel;
        this.recycler = recycler;
    }
}
