/*
 * Holds the views of the conceptual-session player screen: a toolbar, a fragment container for the
 * video player, a control view, a units list and a list container, under a RelativeLayout root.
 * inflate builds the tree and passes it to bind, which fetches each child by ID and hands the
 * results straight to the constructor.
 */
package learn.programming.courses.phitron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralronia.aegis.ui.view.VdoPlayerControlView;

import learn.programming.courses.phitron.R;

/**
 * View binding for fragment_conceptual_player: toolbar, player, its controls and the unit list.
 */
public final class FragmentConceptualPlayerBinding implements ViewBinding {
    /**
     * Private, so the root is reached only through getRoot.
     */
    private final RelativeLayout rootView;
    public final LinearLayout listView;
    public final VdoPlayerControlView playerControlView;
    public final RecyclerView recyclerViewUnits;
    public final Toolbar toolbarPlayerActivity;
    public final FragmentContainerView vdoPlayerFragment;

    public FragmentConceptualPlayerBinding(RelativeLayout rootView, LinearLayout listView,
                                           VdoPlayerControlView playerControlView, RecyclerView recyclerViewUnits,
                                           Toolbar toolbarPlayerActivity, FragmentContainerView vdoPlayerFragment) {
        this.rootView = rootView;
        this.listView = listView;
        this.playerControlView = playerControlView;
        this.recyclerViewUnits = recyclerViewUnits;
        this.toolbarPlayerActivity = toolbarPlayerActivity;
        this.vdoPlayerFragment = vdoPlayerFragment;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FragmentConceptualPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentConceptualPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_conceptual_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike the other bindings here, no lookup is checked: a child missing from the layout leaves
     * its field null instead of throwing, so callers must handle null fields. Each result is cast
     * to the parameter type it fills, so a child of another type throws ClassCastException, and
     * the root must be a RelativeLayout.
     */
    public static FragmentConceptualPlayerBinding bind(View rootView) {
        return new FragmentConceptualPlayerBinding((RelativeLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.listView),
                ViewBindings.findChildViewById(rootView, R.id.playerControlView),
                ViewBindings.findChildViewById(rootView, R.id.recyclerViewUnits),
                ViewBindings.findChildViewById(rootView, R.id.toolbarPlayerActivity),
                ViewBindings.findChildViewById(rootView, R.id.vdo_player_fragment));
    }
}
