/*
 * Binds the views of one inflated layout. The inflate calls inflate activity_post_type and pass
 * the root to bind. Bind looks up the five post views under that root in a fixed order and uses
 * the first constructor; if any is missing, it throws with that view's resource name. The second
 * constructor is filled directly by the caller, which means the post-only fields are null there.
 * Callers therefore need to know which constructor built a binding before they read a field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.phitron.R;

/**
 * View binding shared by activity_post_type.xml (a post: title, body, progress, done button;
 * inflate/bind) and fragment_search.xml (the unit search; SearchFragment looks its views up and
 * uses the second constructor). The fields of the other layout are null; toolbar is in both.
 */
public final class ActivityPostTypeBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Toolbar toolbar;
    public final TextView textViewTitle;
    public final TextView textViewBody;
    public final ProgressBar progressBar;
    public final AppCompatButton buttonDone;
    /**
     * These four are set only by the second constructor; a binding made by inflate or bind holds
     * null in each.
     */
    public final RecyclerView recyclerViewUnits;
    public final ImageButton searchButton;
    public final EditText searchInput;
    public final RelativeLayout searchLine;

    public ActivityPostTypeBinding(ConstraintLayout root, Toolbar toolbar, TextView textViewTitle, TextView textViewBody,
                                   ProgressBar progressBar, AppCompatButton buttonDone) {
        this.root = root;
        this.toolbar = toolbar;
        this.textViewTitle = textViewTitle;
        this.textViewBody = textViewBody;
        this.progressBar = progressBar;
        this.buttonDone = buttonDone;
        this.recyclerViewUnits = null;
        this.searchButton = null;
        this.searchInput = null;
        this.searchLine = null;
    }

    /**
     * The toolbar comes last here, unlike in the first constructor, so arguments must be passed in
     * this order.
     */
    public ActivityPostTypeBinding(ConstraintLayout root, RecyclerView recyclerViewUnits, ImageButton searchButton,
                                   EditText searchInput, RelativeLayout searchLine, Toolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
        this.textViewTitle = null;
        this.textViewBody = null;
        this.progressBar = null;
        this.buttonDone = null;
        this.recyclerViewUnits = recyclerViewUnits;
        this.searchButton = searchButton;
        this.searchInput = searchInput;
        this.searchLine = searchLine;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActivityPostTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPostTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and then added by hand, so the root is returned rather than the
        // parent; with attachToParent true, parent must not be null or addView throws.
        View root = inflater.inflate(R.layout.activity_post_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPostTypeBinding bind(View rootView) {
        // id always holds the last ID looked up. For example, if the toolbar and title are found
        // but textViewBody is not, the exception names textViewBody.
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            id = R.id.textViewTitle;
            TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle != null) {
                id = R.id.textViewBody;
                TextView textViewBody = ViewBindings.findChildViewById(rootView, id);
                if (textViewBody != null) {
                    id = R.id.progressBar;
                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = R.id.buttonDone;
                        AppCompatButton buttonDone = ViewBindings.findChildViewById(rootView, id);
                        if (buttonDone != null) {
                            // The root must be a ConstraintLayout, otherwise this cast throws
                            // ClassCastException.
                            return new ActivityPostTypeBinding((ConstraintLayout) rootView, toolbar, textViewTitle,
                                    textViewBody, progressBar, buttonDone);
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returns null.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
