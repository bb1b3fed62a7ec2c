/*
 * Binds the player screen's root ConstraintLayout to its player fragment container, player control
 * view, toolbar, module download row and unit list. inflate inflates activity_player detached,
 * optionally adds it to the parent, and calls bind. bind casts the root and looks up the five
 * children in one step.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralronia.aegis.ui.view.VdoPlayerControlView;

import learn.programming.courses.phitron.R;

/** Binding of activity_player: the SDK player and its control view, the toolbar, the module-download row and the unit list. */
public final class PlayerBinding implements ViewBinding {
    /**
     * getRoot returns this. The cast in bind throws ClassCastException when the layout root is not
     * a ConstraintLayout.
     */
    public final ConstraintLayout root;
    public final FragmentContainerView playerFragment;
    public final VdoPlayerControlView playerControlView;
    public final Toolbar toolbar;
    public final LinearLayout linearModuleDownload;
    public final RecyclerView unitRecyclerView;

    public PlayerBinding(ConstraintLayout root, FragmentContainerView playerFragment,
                         VdoPlayerControlView playerControlView, Toolbar toolbar,
                         LinearLayout linearModuleDownload, RecyclerView unitRecyclerView) {
        this.root = root;
        this.playerFragment = playerFragment;
        this.playerControlView = playerControlView;
        this.toolbar = toolbar;
        this.linearModuleDownload = linearModuleDownload;
        this.unitRecyclerView = unitRecyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static PlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Never attached by the inflater, so root is the inflated ConstraintLayout and not the
        // parent.
        View root = inflater.inflate(R.layout.activity_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike the item bindings, no lookup here is checked. A child missing from the layout leaves
     * its field null with no exception, so code that uses these fields has to handle null.
     */
    public static PlayerBinding bind(View rootView) {
        return new PlayerBinding((ConstraintLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.playerFragment),
                ViewBindings.findChildViewById(rootView, R.id.playerControlView),
                ViewBindings.findChildViewById(rootView, R.id.toolbar),
                ViewBindings.findChildViewById(rootView, R.id.linearModuleDownload),
                ViewBindings.findChildViewById(rootView, R.id.unitRecyclerView));
    }
}
