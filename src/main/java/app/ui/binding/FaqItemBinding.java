/*
 * Wraps an inflated FAQ row so code can reach its text, expand controls, cards and media views as
 * typed fields. inflate builds the view tree and delegates to bind, which resolves each of the
 * nine children by id in a fixed order and throws on the first one absent; the constructor just
 * keeps the results. The row's root must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.phitron.R;

/** View binding of layout faq_item.xml. */
public final class FaqItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView answer;
    public final LinearLayout arrowButtonFAQ1;
    public final ImageButton arrowFAQ1;
    public final CardView baseCardView1;
    public final CardView expandText;
    public final ImageView imageViewPlay;
    public final TextView question;
    public final LinearLayout questionContainer;
    /**
     * The VideoView is only found here like any other child; binding it neither loads nor starts a
     * video.
     */
    public final VideoView videoView;

    public FaqItemBinding(ConstraintLayout rootView, TextView answer, LinearLayout arrowButtonFAQ1, ImageButton arrowFAQ1, CardView baseCardView1, CardView expandText, ImageView imageViewPlay, TextView question, LinearLayout questionContainer, VideoView videoView) {
        this.rootView = rootView;
        this.answer = answer;
        this.arrowButtonFAQ1 = arrowButtonFAQ1;
        this.arrowFAQ1 = arrowFAQ1;
        this.baseCardView1 = baseCardView1;
        this.expandText = expandText;
        this.imageViewPlay = imageViewPlay;
        this.question = question;
        this.questionContainer = questionContainer;
        this.videoView = videoView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Produces a detached row whose root gets no layout params from a container.
     */
    public static FaqItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, reaches the inflater only for layout params, since attach is forced
     * false there; attaching, if requested, happens in addView, which needs a non-null parent.
     */
    public static FaqItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.faq_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run under rootView's children in the order the checks below appear; the first null
     * throws NullPointerException naming that id through the reused id variable, so when several
     * views are missing only the first in this order is reported.
     */
    public static FaqItemBinding bind(View rootView) {
        int id = R.id.answer;
        TextView answer = ViewBindings.findChildViewById(rootView, id);
        if (answer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.arrowButtonFAQ1;
        LinearLayout arrowButtonFAQ1 = ViewBindings.findChildViewById(rootView, id);
        if (arrowButtonFAQ1 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.arrowFAQ1;
        ImageButton arrowFAQ1 = ViewBindings.findChildViewById(rootView, id);
        if (arrowFAQ1 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.baseCardView1;
        CardView baseCardView1 = ViewBindings.findChildViewById(rootView, id);
        if (baseCardView1 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // expandText and baseCardView1 are both CardView, so swapping their ids in the layout
        // would still bind without error, but to the wrong views.
        id = R.id.expandText;
        CardView expandText = ViewBindings.findChildViewById(rootView, id);
        if (expandText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.imageViewPlay;
        ImageView imageViewPlay = ViewBindings.findChildViewById(rootView, id);
        if (imageViewPlay == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.question;
        TextView question = ViewBindings.findChildViewById(rootView, id);
        if (question == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.questionContainer;
        LinearLayout questionContainer = ViewBindings.findChildViewById(rootView, id);
        if (questionContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.videoView;
        VideoView videoView = ViewBindings.findChildViewById(rootView, id);
        if (videoView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The cast happens only after all nine lookups succeed, so a wrong root type shows up as
        // ClassCastException rather than as a missing-view error.
        return new FaqItemBinding((ConstraintLayout) rootView, answer, arrowButtonFAQ1, arrowFAQ1, baseCardView1, expandText, imageViewPlay, question, questionContainer, videoView);
    }
}
