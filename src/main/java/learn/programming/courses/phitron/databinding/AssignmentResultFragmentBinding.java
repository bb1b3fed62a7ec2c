/*
 * Inflates or binds the assignment result layout and keeps typed references to its root and eight
 * child views. inflate always finishes in bind, which checks the children one at a time and throws
 * on the first that is absent, so a binding from bind exists only with every view present.
 */
package learn.programming.courses.phitron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.phitron.R;

/** View binding of layout assignment_result_fragment.xml. */
public final class AssignmentResultFragmentBinding implements ViewBinding {
    /**
     * The root is public here and is also what getRoot returns.
     */
    public final ConstraintLayout root;
    public final Toolbar toolbar;
    public final TextView textViewQuestion;
    public final TextView textViewScoreCount;
    public final TextView textViewYourScore;
    public final ImageView imageViewProcessing;
    public final AppCompatButton buttonQuizSubmit;
    /**
     * Plain View: any view type with this id is accepted.
     */
    public final View view;
    public final ProgressBar progressBar;

    /**
     * The constructor is public, so a binding built directly skips the missing-view checks that
     * bind performs.
     */
    public AssignmentResultFragmentBinding(ConstraintLayout root, Toolbar toolbar, TextView textViewQuestion, TextView textViewScoreCount, TextView textViewYourScore, ImageView imageViewProcessing, AppCompatButton buttonQuizSubmit, View view, ProgressBar progressBar) {
        this.root = root;
        this.toolbar = toolbar;
        this.textViewQuestion = textViewQuestion;
        this.textViewScoreCount = textViewScoreCount;
        this.textViewYourScore = textViewYourScore;
        this.imageViewProcessing = imageViewProcessing;
        this.buttonQuizSubmit = buttonQuizSubmit;
        this.view = view;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static AssignmentResultFragmentBinding inflate(LayoutInflater inflater) {
        // No parent: inflated detached, with no layout params from a parent.
        return inflate(inflater, null, false);
    }

    public static AssignmentResultFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout's root rather than the parent;
        // attaching is done below instead.
        View root = inflater.inflate(R.layout.assignment_result_fragment, parent, false);
        // A true attachToParent with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup sets id first, so a failure message names exactly the view that is absent, e.g.
     * the toolbar's resource name when it is missing.
     */
    public static AssignmentResultFragmentBinding bind(View rootView) {
        int id = R.id.toolbar;
        // A view with this id that is not a Toolbar fails the typed assignment with
        // ClassCastException rather than this null check.
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewQuestion;
        TextView textViewQuestion = ViewBindings.findChildViewById(rootView, id);
        if (textViewQuestion == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewScoreCount;
        TextView textViewScoreCount = ViewBindings.findChildViewById(rootView, id);
        if (textViewScoreCount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewYourScore;
        TextView textViewYourScore = ViewBindings.findChildViewById(rootView, id);
        if (textViewYourScore == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.imageViewProcessing;
        ImageView imageViewProcessing = ViewBindings.findChildViewById(rootView, id);
        if (imageViewProcessing == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.buttonQuizSubmit;
        AppCompatButton buttonQuizSubmit = ViewBindings.findChildViewById(rootView, id);
        if (buttonQuizSubmit == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.view;
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // progressBar is the last view checked; only when it is found does the binding get built.
        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
        return new AssignmentResultFragmentBinding((ConstraintLayout) rootView, toolbar, textViewQuestion, textViewScoreCount, textViewYourScore, imageViewProcessing, buttonQuizSubmit, view, progressBar);
    }
}
