/*
 * Wraps the question page so code can reach both answer modes it contains, a fill-in-the-blank row
 * and a multiple-choice list, plus the question counter. inflate creates the tree and calls bind,
 * which finds all seven children by id in a fixed order and throws on the first absent. Both
 * modes' views are bound every time, so choosing which one to show is left to the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.phitron.R;

/** View binding of layout fragment_question_page.xml. */
public final class FragmentQuestionPageBinding implements ViewBinding {
    /**
     * bind casts the root to ScrollView; a layout with any other root type fails with
     * ClassCastException.
     */
    public final ScrollView root;
    public final EditText editTextBlank;
    public final Flow fillInTheBlank;
    public final LinearLayout mcqViewContainer;
    public final RecyclerView recyclerViewQuizOptions;
    public final TextView textViewBlankFirstPart;
    public final TextView textViewBlankSecondPart;
    public final TextView textViewQuizCount;

    public FragmentQuestionPageBinding(ScrollView root, EditText editTextBlank, Flow fillInTheBlank, LinearLayout mcqViewContainer, RecyclerView recyclerViewQuizOptions, TextView textViewBlankFirstPart, TextView textViewBlankSecondPart, TextView textViewQuizCount) {
        this.root = root;
        this.editTextBlank = editTextBlank;
        this.fillInTheBlank = fillInTheBlank;
        this.mcqViewContainer = mcqViewContainer;
        this.recyclerViewQuizOptions = recyclerViewQuizOptions;
        this.textViewBlankFirstPart = textViewBlankFirstPart;
        this.textViewBlankSecondPart = textViewBlankSecondPart;
        this.textViewQuizCount = textViewQuizCount;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }

    public static FragmentQuestionPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false the caller must add the root; with true, parent must be non-null
     * because addView is called on it. The inflater's attach flag stays false so that addView is
     * the only attach step.
     */
    public static FragmentQuestionPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_question_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each check throws immediately, so when several children are missing only the first in the
     * order below is reported.
     */
    public static FragmentQuestionPageBinding bind(View rootView) {
        int id = R.id.editTextBlank;
        EditText editTextBlank = ViewBindings.findChildViewById(rootView, id);
        if (editTextBlank == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.fillInTheBlank;
        // Flow is a ConstraintLayout helper, but it is still a View with its own id, so
        // findChildViewById returns it like any widget.
        Flow fillInTheBlank = ViewBindings.findChildViewById(rootView, id);
        if (fillInTheBlank == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The layout id is mcq_view_container while the field is mcqViewContainer; renaming the id
        // in the layout means changing this reference too.
        id = R.id.mcq_view_container;
        LinearLayout mcqViewContainer = ViewBindings.findChildViewById(rootView, id);
        if (mcqViewContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // This class sets no adapter or layout manager on the list; the caller must supply both
        // before any items appear.
        id = R.id.recyclerViewQuizOptions;
        RecyclerView recyclerViewQuizOptions = ViewBindings.findChildViewById(rootView, id);
        if (recyclerViewQuizOptions == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewBlankFirstPart;
        TextView textViewBlankFirstPart = ViewBindings.findChildViewById(rootView, id);
        if (textViewBlankFirstPart == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewBlankSecondPart;
        TextView textViewBlankSecondPart = ViewBindings.findChildViewById(rootView, id);
        if (textViewBlankSecondPart == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewQuizCount;
        TextView textViewQuizCount = ViewBindings.findChildViewById(rootView, id);
        if (textViewQuizCount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new FragmentQuestionPageBinding((ScrollView) rootView, editTextBlank, fillInTheBlank, mcqViewContainer, recyclerViewQuizOptions, textViewBlankFirstPart, textViewBlankSecondPart, textViewQuizCount);
    }
}
