/*
 * Holds references to either a course card's views or the dialog card's views, chosen by which
 * constructor builds it; only inflate and bind create the dialog form, while the card form is
 * built by callers passing views they found themselves. Each constructor nulls the fields that
 * belong to the other layout, so code reading a field must know which form it holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import learn.programming.courses.phitron.R;

/**
 * View binding shared by two layouts: course_item.xml (a course card, built by CourseListAdapter
 * with the first constructor) and dialog_internet_required.xml (a card with an image, a message,
 * a button, a progress bar and an answer field, inflated by inflate/bind; the internet warning and
 * the skip-assignment dialog use it, the latter reaching the button, message and field as
 * confirmButton, messageTextView and editTextConfirmed). The fields of the other layout are null.
 */
public final class CourseItemBinding implements ViewBinding {
    /**
     * Typed as View because the card form stores a ConstraintLayout and the dialog form a
     * CardView; getRoot returns it unchanged.
     */
    public final View root;
    public final ConstraintLayout courseItem;
    public final TextView courseItemName;
    public final TextView courseLessonsCount;
    public final TextView downloadCompletePercent;
    public final ProgressBar downloadCompleteProgressBar;
    public final ShapeableImageView imageViewCourse;
    public final ImageView imageView;
    public final AppCompatButton button;
    public final ProgressBar progressBar;
    public final TextView textView;
    public final EditText editTextConfirmed;
    public final AppCompatButton confirmButton;
    public final TextView messageTextView;

    public CourseItemBinding(ConstraintLayout root, ConstraintLayout courseItem, TextView courseItemName,
                             TextView courseLessonsCount, TextView downloadCompletePercent,
                             ProgressBar downloadCompleteProgressBar, ShapeableImageView imageViewCourse) {
        this.root = root;
        this.courseItem = courseItem;
        this.courseItemName = courseItemName;
        this.courseLessonsCount = courseLessonsCount;
        this.downloadCompletePercent = downloadCompletePercent;
        this.downloadCompleteProgressBar = downloadCompleteProgressBar;
        this.imageViewCourse = imageViewCourse;
        this.imageView = null;
        this.button = null;
        this.progressBar = null;
        this.textView = null;
        this.editTextConfirmed = null;
        this.confirmButton = null;
        this.messageTextView = null;
    }

    /**
     * button and confirmButton, like textView and messageTextView, receive the same instances
     * here, so a listener or text set through either name acts on one view.
     */
    public CourseItemBinding(CardView root, AppCompatButton button, EditText editTextConfirmed, ImageView imageView,
                             ProgressBar progressBar, TextView textView) {
        this.root = root;
        this.courseItem = null;
        this.courseItemName = null;
        this.courseLessonsCount = null;
        this.downloadCompletePercent = null;
        this.downloadCompleteProgressBar = null;
        this.imageViewCourse = null;
        this.imageView = imageView;
        this.button = button;
        this.progressBar = progressBar;
        this.textView = textView;
        this.editTextConfirmed = editTextConfirmed;
        this.confirmButton = button;
        this.messageTextView = textView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static CourseItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout inflated is the dialog one, never the course card, so every result from this path
     * has the course fields null. The inflater is never told to attach, leaving addView as the
     * single attach step, and attachToParent true with a null parent fails there.
     */
    public static CourseItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_internet_required, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the five children in the order button, editTextConfirmed, imageView, progressBar,
     * textView, each lookup nested inside the success of the one before. If one is missing,
     * control falls out to the throw with id still holding that lookup's id: a present button and
     * an absent edit text leave id at R.id.editTextConfirmed, so the message names that view. A
     * root that is not a CardView fails with ClassCastException.
     */
    public static CourseItemBinding bind(View rootView) {
        int id = R.id.button;
        AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = R.id.editTextConfirmed;
            EditText editTextConfirmed = ViewBindings.findChildViewById(rootView, id);
            if (editTextConfirmed != null) {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = R.id.progressBar;
                ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                if (progressBar != null) {
                    id = R.id.textView;
                    TextView textView = ViewBindings.findChildViewById(rootView, id);
                    if (textView != null) {
                        return new CourseItemBinding((CardView) rootView, button, editTextConfirmed, imageView,
                                progressBar, textView);
                    }
                }
            }
            }
        }
        // Reached only when some lookup returned null; a full match has already returned.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
