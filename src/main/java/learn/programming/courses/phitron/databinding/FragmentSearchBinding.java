/*
 * Groups the search screen's views under a ConstraintLayout root: a results list, a search button
 * and text input with their search row container, and a toolbar.
 */
package learn.programming.courses.phitron.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for fragment_search (SearchFragment binds the views itself).
 */
public final class FragmentSearchBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView recyclerViewUnits;
    public final ImageButton searchButton;
    public final EditText searchInput;
    public final RelativeLayout searchLine;
    public final Toolbar toolbar;

    /**
     * There is no inflate or bind here, so the caller must locate each view and pass it in.
     * Arguments are stored as given, including null.
     */
    public FragmentSearchBinding(ConstraintLayout rootView, RecyclerView recyclerViewUnits, ImageButton searchButton,
                                 EditText searchInput, RelativeLayout searchLine, Toolbar toolbar) {
        this.rootView = rootView;
        this.recyclerViewUnits = recyclerViewUnits;
        this.searchButton = searchButton;
        this.searchInput = searchInput;
        this.searchLine = searchLine;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
