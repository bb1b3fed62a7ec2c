/*
 * Binds one onboarding page from the onboarding_item layout: a title, a description, and both a
 * Lottie animation view and a plain image view for the illustration. inflate builds the tree, and
 * bind checks every child before calling the private constructor.
 */
package learn.programming.courses.phitron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import learn.programming.courses.phitron.R;

public final class OnBoardingItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView description;
    public final LottieAnimationView illustration;
    public final ImageView illustrationImage;
    public final TextView title;

    /**
     * Private, so bind is the only way to obtain an instance, and every instance has passed the
     * null checks.
     */
    private OnBoardingItemBinding(ConstraintLayout rootView, TextView description, LottieAnimationView illustration,
                                  ImageView illustrationImage, TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.illustration = illustration;
        this.illustrationImage = illustrationImage;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static OnBoardingItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must not be null when attachToParent is true. It is also given to the inflater so the
     * root gets matching layout parameters, while the returned view stays the ConstraintLayout
     * root.
     */
    public static OnBoardingItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.onboarding_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks description, illustration, illustrationImage and title in that order. The first null
     * breaks out of the labeled block, and the throw below names its ID. Both illustration views
     * are required, so a layout lacking either cannot be bound.
     */
    public static OnBoardingItemBinding bind(View rootView) {
        int id = R.id.description;
        missing:
        {
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) break missing;
            id = R.id.illustration;
            LottieAnimationView illustration = ViewBindings.findChildViewById(rootView, id);
            if (illustration == null) break missing;
            id = R.id.illustrationImage;
            ImageView illustrationImage = ViewBindings.findChildViewById(rootView, id);
            if (illustrationImage == null) break missing;
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) break missing;
            // The cast requires the root to be a ConstraintLayout, otherwise ClassCastException is
            // thrown.
            return new OnBoardingItemBinding((ConstraintLayout) rootView, description, illustration, illustrationImage, title);
        }
        // Reached only by a break, so id holds the ID whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
