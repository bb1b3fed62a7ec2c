/*
 * Inflates the list_panel layout and keeps its root, a second ConstraintLayout, a RelativeLayout
 * panel, a RecyclerView and a Toolbar. inflate builds the view tree, optionally attaches it to the
 * parent, then looks up each child by id and passes it to the constructor in the constructor's
 * positional order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import learn.programming.courses.phitron.R;

public final class ListPanelBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout secondary;
    public final RelativeLayout panel;
    public final RecyclerView recycler;
    public final Toolbar toolbar;

    @Override
    public View getRoot() {
        return root;
    }

    public ListPanelBinding(ConstraintLayout root, ConstraintLayout secondary, ProgressBar progressBar, RelativeLayout panel, RecyclerView recycler, Toolbar toolbar) {
        this.root = root;
        this.secondary = secondary;
        this.panel = panel;
        this.recycler = recycler;
        this.toolbar = toolbar;
    }

    /** Inflates layout list_panel.xml; every view it holds is required. */
    public static ListPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets a non-null parent supply layout params,
        // and the caller's flag then decides whether to add the view; parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.list_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root cast requires the layout's top element to be a ConstraintLayout; any other top
        // element throws ClassCastException here.
        return new ListPanelBinding((ConstraintLayout) root, root.findViewById(R.id.secondary), root.findViewById(R.id.progressBar),
                root.findViewById(R.id.panel), root.findViewById(R.id.recycler), root.findViewById(R.id.toolbar));
    }
}
