/*
 * Wraps the quiz answer screen, giving typed access to its progress indicator, answer list and
 * toolbar. inflate creates the tree and calls bind, which resolves the three children by id in
 * order and throws on the first absent before casting the root to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.phitron.R;

/** View binding of layout quiz_answer_fragment.xml. */
public final class FragmentQuizAnswerBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ProgressBar progressBar;
    /**
     * Bound from id recyclerViewQuizAnswers, not from an id matching this field's name.
     */
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    public FragmentQuizAnswerBinding(ConstraintLayout root, ProgressBar progressBar, RecyclerView recyclerView, Toolbar toolbar) {
        this.root = root;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Leaves the root detached, with no layout params from any container.
     */
    public static FragmentQuizAnswerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attach is forced false in the inflater, so the parent only provides layout params; with
     * attachToParent true, parent must be non-null for addView.
     */
    public static FragmentQuizAnswerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.quiz_answer_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks progressBar, recyclerViewQuizAnswers and toolbar in that order; the id variable is
     * reused so the thrown message names the lookup that failed.
     */
    public static FragmentQuizAnswerBinding bind(View rootView) {
        int id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.recyclerViewQuizAnswers;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new FragmentQuizAnswerBinding((ConstraintLayout) rootView, progressBar, recyclerView, toolbar);
    }
}
