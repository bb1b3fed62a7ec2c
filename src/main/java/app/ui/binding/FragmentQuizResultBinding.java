/*
 * Wraps the quiz result screen, exposing its widgets, a visibility group and two plain views as
 * typed fields. inflate creates the tree and calls bind, which resolves ten children by id in a
 * fixed order, throws on the first one absent, and only then casts the root to ConstraintLayout
 * and calls the constructor. The object keeps only these references, so it is tied to the one view
 * tree it was bound from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import learn.programming.courses.phitron.R;

/** View binding of layout quiz_result_fragment.xml. */
public final class FragmentQuizResultBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final MaterialButton buttonNext;
    /**
     * A ConstraintLayout Group is a helper whose visibility is applied to the views it references;
     * bind finds it like any child, and changing its visibility changes those views together.
     */
    public final Group groupQuizResult;
    public final AppCompatImageView imageViewCup;
    public final ProgressBar progressBar;
    public final TextView textViewScoreCount;
    public final TextView textViewSeeCorrectAnswer;
    public final TextView textViewYourScore;
    public final Toolbar toolbar;
    /**
     * view and viewTextBackground are typed only as View, so widget-specific methods need a cast.
     */
    public final View view;
    public final View viewTextBackground;

    public FragmentQuizResultBinding(ConstraintLayout root, MaterialButton buttonNext, Group groupQuizResult, AppCompatImageView imageViewCup, ProgressBar progressBar, TextView textViewScoreCount, TextView textViewSeeCorrectAnswer, TextView textViewYourScore, Toolbar toolbar, View view, View viewTextBackground) {
        this.root = root;
        this.buttonNext = buttonNext;
        this.groupQuizResult = groupQuizResult;
        this.imageViewCup = imageViewCup;
        this.progressBar = progressBar;
        this.textViewScoreCount = textViewScoreCount;
        this.textViewSeeCorrectAnswer = textViewSeeCorrectAnswer;
        this.textViewYourScore = textViewYourScore;
        this.toolbar = toolbar;
        this.view = view;
        this.viewTextBackground = viewTextBackground;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, leaving the root detached and without container layout params.
     */
    public static FragmentQuizResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attach is forced false in the inflater, so a given parent only supplies layout params;
     * attachToParent true adds the root via addView and needs a non-null parent.
     */
    public static FragmentQuizResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.quiz_result_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups go in the order below, each under rootView's children rather than rootView itself;
     * the first null stops binding with a NullPointerException whose message names that id through
     * the reused id variable, so with two views missing only the earlier one is reported.
     */
    public static FragmentQuizResultBinding bind(View rootView) {
        int id = R.id.buttonNext;
        MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
        if (buttonNext == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.groupQuizResult;
        Group groupQuizResult = ViewBindings.findChildViewById(rootView, id);
        if (groupQuizResult == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.imageViewCup;
        AppCompatImageView imageViewCup = ViewBindings.findChildViewById(rootView, id);
        if (imageViewCup == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewScoreCount;
        TextView textViewScoreCount = ViewBindings.findChildViewById(rootView, id);
        if (textViewScoreCount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewSeeCorrectAnswer;
        TextView textViewSeeCorrectAnswer = ViewBindings.findChildViewById(rootView, id);
        if (textViewSeeCorrectAnswer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewYourScore;
        TextView textViewYourScore = ViewBindings.findChildViewById(rootView, id);
        if (textViewYourScore == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.view;
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.viewTextBackground;
        View viewTextBackground = ViewBindings.findChildViewById(rootView, id);
        if (viewTextBackground == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Reached only when all ten lookups succeeded; a root that is not a ConstraintLayout fails
        // here with ClassCastException.
        return new FragmentQuizResultBinding((ConstraintLayout) rootView, buttonNext, groupQuizResult, imageViewCup, progressBar, textViewScoreCount, textViewSeeCorrectAnswer, textViewYourScore, toolbar, view, viewTextBackground);
    }
}
