/*
 * Inflates the recycler_panel layout and keeps its root, a second ConstraintLayout, a
 * RelativeLayout panel and a RecyclerView. It performs the same layout inflation and id lookups as
 * RecyclerPanelBinding, so the two bindings can be used on the same inflated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import learn.programming.courses.phitron.R;

public final class RecyclerPanelAltBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout secondary;
    public final RelativeLayout panel;
    public final RecyclerView recycler;

    @Override
    public View getRoot() {
        return root;
    }

    public RecyclerPanelAltBinding(ConstraintLayout root, ConstraintLayout secondary, RelativeLayout panel, ProgressBar progressBar, RecyclerView recycler) {
        this.root = root;
        this.secondary = secondary;
        this.panel = panel;
        this.recycler = recycler;
    }

    /** Inflates layout recycler_panel.xml; every view it holds is required. */
    public static RecyclerPanelAltBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false lets a non-null parent supply layout params while the
        // flag decides whether to add the view; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.recycler_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The arguments follow the constructor's order, with the progress bar between the panel
        // and the recycler; swapping the lookups would put the wrong view types into these slots.
        return new RecyclerPanelAltBinding((ConstraintLayout) root, root.findViewById(R.id.secondary),
                root.findViewById(R.id.panel), root.findViewById(R.id.progressBar), root.findViewById(R.id.recycler));
    }
}
