/*
 * Wraps the inflated assignment-submission screen so callers reach its widgets as typed fields
 * instead of repeated lookups. Both inflate overloads lead into bind, which looks up each child by
 * id in a fixed order and fails on the first one absent; the constructor only stores what bind
 * found. The instance keeps nothing but these references, so it is tied to the one view tree it
 * was bound from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.phitron.R;

/** View binding of layout assignment_submit_fragment.xml. */
public final class AssignmentSubmitBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the given view to ConstraintLayout, so a root of any other
     * type fails with ClassCastException before the constructor runs.
     */
    public final ConstraintLayout root;
    public final AppCompatButton buttonAssignment;
    public final EditText editTextSubmit;
    public final ProgressBar progressBar;
    public final TextView textViewDescription;
    public final TextView textViewQuestion;
    public final Toolbar toolbar;

    public AssignmentSubmitBinding(ConstraintLayout root, AppCompatButton buttonAssignment, EditText editTextSubmit, ProgressBar progressBar, TextView textViewDescription, TextView textViewQuestion, Toolbar toolbar) {
        this.root = root;
        this.buttonAssignment = buttonAssignment;
        this.editTextSubmit = editTextSubmit;
        this.progressBar = progressBar;
        this.textViewDescription = textViewDescription;
        this.textViewQuestion = textViewQuestion;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached.
     */
    public static AssignmentSubmitBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so addView below is the only attach step; a
     * parent passed here still gives the inflated root its layout params. attachToParent true with
     * a null parent fails on addView.
     */
    public static AssignmentSubmitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.assignment_submit_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findChildViewById searches under the children of rootView, so rootView's own id is never
     * matched; the reused id variable makes each error message name the id just looked up, and
     * only the first missing view in this order is reported.
     */
    public static AssignmentSubmitBinding bind(View rootView) {
        int id = R.id.buttonAssignment;
        AppCompatButton buttonAssignment = ViewBindings.findChildViewById(rootView, id);
        if (buttonAssignment == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.editTextSubmit;
        EditText editTextSubmit = ViewBindings.findChildViewById(rootView, id);
        if (editTextSubmit == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewDescription;
        TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
        if (textViewDescription == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewQuestion;
        TextView textViewQuestion = ViewBindings.findChildViewById(rootView, id);
        if (textViewQuestion == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new AssignmentSubmitBinding((ConstraintLayout) rootView, buttonAssignment, editTextSubmit, progressBar, textViewDescription, textViewQuestion, toolbar);
    }
}
