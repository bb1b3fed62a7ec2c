/*
 * Binds the views of the team member details dialog layout to final fields, so callers reach each
 * view without lookups. inflate builds the view tree from the layout and passes its root to bind.
 * bind finds each required child by id and throws a NullPointerException naming the first id it
 * cannot find. Only when all ten children are found does it build the binding, with the root cast
 * to ConstraintLayout. The constructor only stores what it is given, so a binding made by hand
 * holds whatever views are passed in.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.phitron.R;

/** View binding of layout dialog_team_member_details.xml. */
public final class TeamMemberDetailsBinding implements ViewBinding {
    /**
     * The layout's top view, returned by getRoot; bind casts the inflated root to
     * ConstraintLayout, so a layout whose root is another type fails there with a
     * ClassCastException.
     */
    public final ConstraintLayout root;
    public final ProgressBar progressBar;
    public final TextView textViewContactInfo;
    public final TextView textViewEmail;
    public final TextView textViewMemberContactInfo;
    public final TextView textViewMemberEmail;
    public final TextView textViewMemberName;
    public final TextView textViewMemberPhone;
    public final TextView textViewName;
    public final TextView textViewPhone;
    public final Toolbar toolbar;

    /**
     * Parameters come in the same order as the fields, and bind passes its views in that order, so
     * reordering one side silently swaps views of the same type.
     */
    public TeamMemberDetailsBinding(ConstraintLayout root, ProgressBar progressBar, TextView textViewContactInfo, TextView textViewEmail, TextView textViewMemberContactInfo, TextView textViewMemberEmail, TextView textViewMemberName, TextView textViewMemberPhone, TextView textViewName, TextView textViewPhone, Toolbar toolbar) {
        this.root = root;
        this.progressBar = progressBar;
        this.textViewContactInfo = textViewContactInfo;
        this.textViewEmail = textViewEmail;
        this.textViewMemberContactInfo = textViewMemberContactInfo;
        this.textViewMemberEmail = textViewMemberEmail;
        this.textViewMemberName = textViewMemberName;
        this.textViewMemberPhone = textViewMemberPhone;
        this.textViewName = textViewName;
        this.textViewPhone = textViewPhone;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With no parent the root gets no layout params from a container, so the caller must set them
     * when it adds the view.
     */
    public static TeamMemberDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A parent is needed only when attachToParent is true; passing null with true throws at
     * addView.
     */
    public static TeamMemberDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false is always passed to inflate, so inflate returns the layout's own root rather than
        // the parent; bind searches that root for the children.
        View root = inflater.inflate(R.layout.dialog_team_member_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TeamMemberDetailsBinding bind(View rootView) {
        // id is reused for every lookup so that each exception message names the id that was
        // actually missing.
        int id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewContactInfo;
        TextView textViewContactInfo = ViewBindings.findChildViewById(rootView, id);
        if (textViewContactInfo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewEmail;
        TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
        if (textViewEmail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewMemberContactInfo;
        TextView textViewMemberContactInfo = ViewBindings.findChildViewById(rootView, id);
        if (textViewMemberContactInfo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewMemberEmail;
        TextView textViewMemberEmail = ViewBindings.findChildViewById(rootView, id);
        if (textViewMemberEmail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewMemberName;
        TextView textViewMemberName = ViewBindings.findChildViewById(rootView, id);
        if (textViewMemberName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewMemberPhone;
        TextView textViewMemberPhone = ViewBindings.findChildViewById(rootView, id);
        if (textViewMemberPhone == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewName;
        TextView textViewName = ViewBindings.findChildViewById(rootView, id);
        if (textViewName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewPhone;
        TextView textViewPhone = ViewBindings.findChildViewById(rootView, id);
        if (textViewPhone == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.toolbar;
        // The found view is assigned to an androidx Toolbar, so a view of another class under this
        // id fails with a ClassCastException rather than the missing-view error.
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Reached only after every lookup succeeded, so no field of the new binding is null.
        return new TeamMemberDetailsBinding((ConstraintLayout) rootView, progressBar, textViewContactInfo, textViewEmail, textViewMemberContactInfo, textViewMemberEmail, textViewMemberName, textViewMemberPhone, textViewName, textViewPhone, toolbar);
    }
}
