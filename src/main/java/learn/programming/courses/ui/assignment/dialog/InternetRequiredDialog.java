/*
 * Shows a dialog built on the course-item layout binding. Once the view exists, the image and the
 * button each get an InternetRequiredClickListener, told apart by the index 0 or 1. The progress
 * bar is hidden and the text view is given a fixed message.
 */
package learn.programming.courses.ui.assignment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import app.ui.binding.CourseItemBinding;

import ni.InternetRequiredClickListener;

public final class InternetRequiredDialog extends DialogFragment {

    public CourseItemBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field because onViewCreated, which runs after this, needs it to
        // reach the views. Passing false leaves the root unattached, since the fragment machinery
        // adds it to the container itself.
        return (CardView) (binding = CourseItemBinding.inflate(inflater, container, false)).root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((ImageView) binding.imageView).setOnClickListener(new InternetRequiredClickListener(this, 0));
        ((AppCompatButton) binding.button).setOnClickListener(new InternetRequiredClickListener(this, 1));
        ((ProgressBar) binding.progressBar).setVisibility(View.GONE);

        ((TextView) binding.textView).setText("এসাইনমেন্ট সাবমিট করার জন্য তোমাকে ইন্টারনেট কানেকশন অন থাকতে হবে");
    }
}
