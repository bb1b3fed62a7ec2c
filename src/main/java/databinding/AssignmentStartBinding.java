/*
 * Looks up the assignment start screen's views once and holds them in final fields. bind finds
 * each id under the root, throwing if any is missing, and passes the views by position to the
 * constructor, which stores ten of them a second time under alias fields, so both names reach the
 * same object. inflate builds the layout and then calls bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.phitron.R;

/**
 * View binding of assignment_start_fragment.xml. The countdown digits are also reachable as
 * tvDay1..tvSecond2 and the start button as buttonStart: the same views under the names the
 * countdown and the team check use. buttonSkip opens the skip dialog.
 */
public final class AssignmentStartBinding implements ViewBinding {
    /**
     * The layout's root view, returned by getRoot.
     */
    public final ConstraintLayout root;
    public final Toolbar toolbar;
    public final ProgressBar progressBar;
    public final ImageView imageViewAssignment;
    public final TextView textViewMark;
    public final TextView textViewDays1;
    public final TextView textViewDays2;
    public final TextView textViewDays3;
    public final TextView textViewHours1;
    public final TextView textViewHours2;
    public final TextView textViewHours;
    public final TextView textViewMinutes1;
    public final TextView textViewMinutes2;
    public final TextView textViewMinutes;
    public final TextView textViewSeconds1;
    public final TextView textViewSeconds2;
    public final TextView textViewSeconds;
    public final RecyclerView recyclerView;
    public final AppCompatButton buttonAssignment;
    /**
     * From here to buttonStart each field is an alias set from a constructor argument above;
     * tvDay1 is the same TextView as textViewDays1, and so on.
     */
    public final TextView tvDay1;
    public final TextView tvDay2;
    public final TextView tvDay3;
    public final TextView tvHour1;
    public final TextView tvHour2;
    public final TextView tvMinute1;
    public final TextView tvMinute2;
    public final TextView tvSecond1;
    public final TextView tvSecond2;
    public final AppCompatButton buttonStart;
    /**
     * Unlike the aliases above, buttonSkip is a separate view found by its own id.
     */
    public final AppCompatButton buttonSkip;

    /**
     * Takes twenty views; the ten alias fields get no arguments of their own but reuse the day,
     * hour, minute and second digit views and buttonAssignment.
     */
    public AssignmentStartBinding(ConstraintLayout root, Toolbar toolbar, ProgressBar progressBar, ImageView imageViewAssignment, TextView textViewMark, TextView textViewDays1, TextView textViewDays2, TextView textViewDays3, TextView textViewHours1, TextView textViewHours2, TextView textViewHours, TextView textViewMinutes1, TextView textViewMinutes2, TextView textViewMinutes, TextView textViewSeconds1, TextView textViewSeconds2, TextView textViewSeconds, RecyclerView recyclerView, AppCompatButton buttonAssignment, AppCompatButton buttonSkip) {
        this.root = root;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.imageViewAssignment = imageViewAssignment;
        this.textViewMark = textViewMark;
        this.textViewDays1 = textViewDays1;
        this.textViewDays2 = textViewDays2;
        this.textViewDays3 = textViewDays3;
        this.textViewHours1 = textViewHours1;
        this.textViewHours2 = textViewHours2;
        this.textViewHours = textViewHours;
        this.textViewMinutes1 = textViewMinutes1;
        this.textViewMinutes2 = textViewMinutes2;
        this.textViewMinutes = textViewMinutes;
        this.textViewSeconds1 = textViewSeconds1;
        this.textViewSeconds2 = textViewSeconds2;
        this.textViewSeconds = textViewSeconds;
        this.recyclerView = recyclerView;
        this.buttonAssignment = buttonAssignment;
        this.tvDay1 = textViewDays1;
        this.tvDay2 = textViewDays2;
        this.tvDay3 = textViewDays3;
        this.tvHour1 = textViewHours1;
        this.tvHour2 = textViewHours2;
        this.tvMinute1 = textViewMinutes1;
        this.tvMinute2 = textViewMinutes2;
        this.tvSecond1 = textViewSeconds1;
        this.tvSecond2 = textViewSeconds2;
        // buttonStart and buttonAssignment are one button, so a click listener set through either
        // name replaces one set through the other.
        this.buttonStart = buttonAssignment;
        this.buttonSkip = buttonSkip;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static AssignmentStartBinding inflate(LayoutInflater inflater) {
        // Passes no parent and never attaches, so the caller places the returned root itself.
        return inflate(inflater, null, false);
    }

    public static AssignmentStartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the binding always gets the layout's own root, then adds
        // it by hand; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.assignment_start_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AssignmentStartBinding bind(View rootView) {
        // Position in this array is the found index the constructor call below reads: 0 is the
        // toolbar, 17 buttonAssignment, 18 buttonSkip, and the order must stay in step with the
        // casts there.
        int[] ids = {R.id.toolbar, R.id.progressBar, R.id.imageViewAssignment, R.id.textViewMark, R.id.textViewDays1, R.id.textViewDays2, R.id.textViewDays3, R.id.textViewHours1, R.id.textViewHours2, R.id.textViewHours, R.id.textViewMinutes1, R.id.textViewMinutes2, R.id.textViewMinutes, R.id.textViewSeconds1, R.id.textViewSeconds2, R.id.textViewSeconds, R.id.recyclerView, R.id.buttonAssignment, R.id.buttonSkip};
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            found[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (found[i] == null) {
                // The message names the first missing id in array order; ids after it are not
                // searched.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // rootView must itself be a ConstraintLayout or this cast throws ClassCastException.
        return new AssignmentStartBinding((ConstraintLayout) rootView, (Toolbar) found[0], (ProgressBar) found[1], (ImageView) found[2], (TextView) found[3], (TextView) found[4], (TextView) found[5], (TextView) found[6], (TextView) found[7], (TextView) found[8], (TextView) found[9], (TextView) found[10], (TextView) found[11], (TextView) found[12], (TextView) found[13], (TextView) found[14], (TextView) found[15], (RecyclerView) found[16], (AppCompatButton) found[17], (AppCompatButton) found[18]);
    }
}
