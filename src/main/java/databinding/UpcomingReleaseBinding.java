/*
 * Finds the six views of the upcoming release layout under a given root and keeps them in final
 * fields; inflate builds that layout and hands its root to bind, which stops at the first view not
 * found and throws with that view's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import learn.programming.courses.phitron.R;

/**
 * Only bind creates instances, through the private constructor, so every field is non-null once an
 * instance exists.
 */
public final class UpcomingReleaseBinding implements ViewBinding {
    /**
     * rootView is the view passed to bind; constraintUpcoming is a separate view looked up beneath
     * it by id.
     */
    public final ConstraintLayout rootView;
    public final ConstraintLayout constraintUpcoming;
    public final TextView emptyStateMessage;
    public final ShapeableImageView imageViewReleaseCover;
    public final ProgressBar progressLottie;
    public final TextView textViewDescription;
    public final TextView textViewVersion;

    private UpcomingReleaseBinding(ConstraintLayout rootView, ConstraintLayout constraintUpcoming, TextView emptyStateMessage,
                                   ShapeableImageView imageViewReleaseCover, ProgressBar progressLottie,
                                   TextView textViewDescription, TextView textViewVersion) {
        this.rootView = rootView;
        this.constraintUpcoming = constraintUpcoming;
        this.emptyStateMessage = emptyStateMessage;
        this.imageViewReleaseCover = imageViewReleaseCover;
        this.progressLottie = progressLottie;
        this.textViewDescription = textViewDescription;
        this.textViewVersion = textViewVersion;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static UpcomingReleaseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UpcomingReleaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false here so the layout's own root comes back; it is added to parent
        // afterwards only when asked, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.upcoming_release, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UpcomingReleaseBinding bind(View rootView) {
        // id always holds the id being looked up, so when a lookup fails the break leaves it
        // naming that view for the message below.
        int id = R.id.constraintUpcoming;
        // Each failed lookup breaks out of this labelled block; the last step returns, so falling
        // out of the block is the only way to reach the throw.
        missing:
        {
            ConstraintLayout constraintUpcoming = ViewBindings.findChildViewById(rootView, id);
            if (constraintUpcoming == null) break missing;
            id = R.id.emptyStateMessage;
            TextView emptyStateMessage = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateMessage == null) break missing;
            id = R.id.imageViewReleaseCover;
            ShapeableImageView imageViewReleaseCover = ViewBindings.findChildViewById(rootView, id);
            if (imageViewReleaseCover == null) break missing;
            id = R.id.progressLottie;
            ProgressBar progressLottie = ViewBindings.findChildViewById(rootView, id);
            if (progressLottie == null) break missing;
            id = R.id.textViewDescription;
            TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewDescription == null) break missing;
            id = R.id.textViewVersion;
            TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
            if (textViewVersion == null) break missing;
            // rootView is cast to ConstraintLayout, so bind fails with ClassCastException on any
            // other root type.
            return new UpcomingReleaseBinding((ConstraintLayout) rootView, constraintUpcoming, emptyStateMessage,
                    imageViewReleaseCover, progressLottie, textViewDescription, textViewVersion);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
