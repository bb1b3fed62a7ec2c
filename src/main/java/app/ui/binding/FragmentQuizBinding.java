/*
 * Wraps the quiz screen so its submit button, progress indicator, toolbar and question pager
 * become typed fields. Both inflate overloads lead to bind, which finds the four children by id in
 * a fixed order and throws on the first absent; the root must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import learn.programming.courses.phitron.R;

/** View binding of layout quiz_fragment.xml. */
public final class FragmentQuizBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton buttonQuizSubmit;
    public final ProgressBar progressBar;
    public final Toolbar toolbar;
    /**
     * bind only finds the pager and sets no adapter, so pages appear only after the caller
     * attaches one.
     */
    public final ViewPager2 viewPagerQuestion;

    public FragmentQuizBinding(ConstraintLayout root, AppCompatButton buttonQuizSubmit, ProgressBar progressBar, Toolbar toolbar, ViewPager2 viewPagerQuestion) {
        this.root = root;
        this.buttonQuizSubmit = buttonQuizSubmit;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.viewPagerQuestion = viewPagerQuestion;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentQuizBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Never attaches in the inflater; attachToParent true adds the root with addView, which
     * requires a non-null parent. A parent passed with false still gives the root its layout
     * params.
     */
    public static FragmentQuizBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.quiz_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order is buttonQuizSubmit, progressBar, toolbar, viewPagerQuestion; because each check
     * throws at once, only the first missing id is reported, named through the reused id variable.
     */
    public static FragmentQuizBinding bind(View rootView) {
        int id = R.id.buttonQuizSubmit;
        AppCompatButton buttonQuizSubmit = ViewBindings.findChildViewById(rootView, id);
        if (buttonQuizSubmit == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.viewPagerQuestion;
        ViewPager2 viewPagerQuestion = ViewBindings.findChildViewById(rootView, id);
        if (viewPagerQuestion == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The cast happens after all four lookups, so a root of another type fails with
        // ClassCastException, not with a missing-view error.
        return new FragmentQuizBinding((ConstraintLayout) rootView, buttonQuizSubmit, progressBar, toolbar, viewPagerQuestion);
    }
}
