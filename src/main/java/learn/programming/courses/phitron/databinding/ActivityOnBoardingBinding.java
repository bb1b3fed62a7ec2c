/*
 * Inflates or binds the onboarding layout and keeps typed references to its thirteen views, the
 * root included. Both inflate overloads end in bind, which looks the children up in a fixed order
 * and builds the binding only when all twelve are found; otherwise it throws, naming the first
 * missing id.
 */
package learn.programming.courses.phitron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.tabs.TabLayout;

import learn.programming.courses.phitron.R;

public final class ActivityOnBoardingBinding implements ViewBinding {
    /**
     * Public here as well as returned by getRoot.
     */
    public final ConstraintLayout rootView;
    public final TextView description;
    public final StyledPlayerView exoplayerView;
    public final ImageView footerIllustration;
    public final ImageView imageViewArrowBack;
    public final ImageView imageViewBottomDesign;
    public final ImageView imageViewPlay;
    public final TabLayout indicators;
    public final Button nextButton;
    public final ViewPager2 pager;
    public final ProgressBar progressBar;
    public final TextView skip;
    public final TextView title;

    /**
     * Private, so bind is the only way to create the binding and each child field has passed its
     * null check.
     */
    private ActivityOnBoardingBinding(ConstraintLayout rootView, TextView description, StyledPlayerView exoplayerView,
                                      ImageView footerIllustration, ImageView imageViewArrowBack,
                                      ImageView imageViewBottomDesign, ImageView imageViewPlay, TabLayout indicators,
                                      Button nextButton, ViewPager2 pager, ProgressBar progressBar, TextView skip,
                                      TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.exoplayerView = exoplayerView;
        this.footerIllustration = footerIllustration;
        this.imageViewArrowBack = imageViewArrowBack;
        this.imageViewBottomDesign = imageViewBottomDesign;
        this.imageViewPlay = imageViewPlay;
        this.indicators = indicators;
        this.nextButton = nextButton;
        this.pager = pager;
        this.progressBar = progressBar;
        this.skip = skip;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityOnBoardingBinding inflate(LayoutInflater inflater) {
        // No parent: the view is inflated detached and without layout params from a parent.
        return inflate(inflater, null, false);
    }

    public static ActivityOnBoardingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout's own root, not the
        // parent; the parent only supplies layout params, and the view is added by hand below.
        View root = inflater.inflate(R.layout.activity_on_boarding, parent, false);
        // A true attachToParent needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups stop at the first missing view, so later ones are never tried.
     */
    public static ActivityOnBoardingBinding bind(View rootView) {
        // id always holds the view being looked up, so the message at the end names the one that
        // was missing.
        int id = R.id.description;
        // Any failed lookup breaks out of this labelled block to the throw; nothing falls through,
        // because the block ends in a return.
        missing:
        {
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) break missing;
            id = R.id.exoplayerView;
            // Typed lookup: a view with this id but of another class fails the assignment with
            // ClassCastException.
            StyledPlayerView exoplayerView = ViewBindings.findChildViewById(rootView, id);
            if (exoplayerView == null) break missing;
            id = R.id.footerIllustration;
            ImageView footerIllustration = ViewBindings.findChildViewById(rootView, id);
            if (footerIllustration == null) break missing;
            id = R.id.imageViewArrowBack;
            ImageView imageViewArrowBack = ViewBindings.findChildViewById(rootView, id);
            if (imageViewArrowBack == null) break missing;
            id = R.id.imageViewBottomDesign;
            ImageView imageViewBottomDesign = ViewBindings.findChildViewById(rootView, id);
            if (imageViewBottomDesign == null) break missing;
            id = R.id.imageViewPlay;
            ImageView imageViewPlay = ViewBindings.findChildViewById(rootView, id);
            if (imageViewPlay == null) break missing;
            id = R.id.indicators;
            TabLayout indicators = ViewBindings.findChildViewById(rootView, id);
            if (indicators == null) break missing;
            id = R.id.nextButton;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) break missing;
            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) break missing;
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missing;
            id = R.id.skip;
            TextView skip = ViewBindings.findChildViewById(rootView, id);
            if (skip == null) break missing;
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) break missing;
            // The root must be a ConstraintLayout; any other type fails this cast with
            // ClassCastException.
            return new ActivityOnBoardingBinding((ConstraintLayout) rootView, description, exoplayerView, footerIllustration,
                    imageViewArrowBack, imageViewBottomDesign, imageViewPlay, indicators, nextButton, pager, progressBar,
                    skip, title);
        }
        // Reached only from a break, e.g. a layout without skip throws naming the skip id's
        // resource.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
