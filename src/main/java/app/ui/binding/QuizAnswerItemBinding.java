/*
 * Gives typed access to every view of one quiz answer item. These are the question counter, three
 * content containers, a blank-entry field, and a radio group with five option buttons. They also
 * include the linearYourAnswer and linearCorrect rows with their text views and a check-mark
 * image. inflate inflates quiz_answer_item detached, optionally adds it to a parent, and calls
 * bind. bind resolves all sixteen children by id, throws on the first one absent, and wraps them
 * with the root LinearLayout. The binding holds only view references and keeps no state of its
 * own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.phitron.R;

/** View binding of layout quiz_answer_item.xml. */
public final class QuizAnswerItemBinding implements ViewBinding {
    /**
     * The item root. bind casts rootView to LinearLayout only after all sixteen lookups succeed,
     * so a wrong root type surfaces as ClassCastException only when every child is present.
     */
    public final LinearLayout root;
    public final TextView textViewQCount;
    /**
     * codeViewContainer, mcqViewContainer and fb are all required by bind, whichever of them a
     * caller uses for a given question.
     */
    public final LinearLayout codeViewContainer;
    public final LinearLayout mcqViewContainer;
    public final LinearLayout fb;
    public final EditText editTextBlank;
    public final RadioGroup radioGroupQuiz;
    /**
     * The layout fixes the option buttons at five, and bind requires all five to exist, so hiding
     * any that a question does not use is left to the caller.
     */
    public final RadioButton radioButtonOption1;
    public final RadioButton radioButtonOption2;
    public final RadioButton radioButtonOption3;
    public final RadioButton radioButtonOption4;
    public final RadioButton radioButtonOption5;
    public final LinearLayout linearYourAnswer;
    public final TextView textViewYourAnswer;
    public final ImageView imageViewCheckMark;
    public final LinearLayout linearCorrect;
    public final TextView textViewCorrectAnswer;

    public QuizAnswerItemBinding(LinearLayout root, TextView textViewQCount, LinearLayout codeViewContainer, LinearLayout mcqViewContainer, LinearLayout fb, EditText editTextBlank, RadioGroup radioGroupQuiz, RadioButton radioButtonOption1, RadioButton radioButtonOption2, RadioButton radioButtonOption3, RadioButton radioButtonOption4, RadioButton radioButtonOption5, LinearLayout linearYourAnswer, TextView textViewYourAnswer, ImageView imageViewCheckMark, LinearLayout linearCorrect, TextView textViewCorrectAnswer) {
        this.root = root;
        this.textViewQCount = textViewQCount;
        this.codeViewContainer = codeViewContainer;
        this.mcqViewContainer = mcqViewContainer;
        this.fb = fb;
        this.editTextBlank = editTextBlank;
        this.radioGroupQuiz = radioGroupQuiz;
        this.radioButtonOption1 = radioButtonOption1;
        this.radioButtonOption2 = radioButtonOption2;
        this.radioButtonOption3 = radioButtonOption3;
        this.radioButtonOption4 = radioButtonOption4;
        this.radioButtonOption5 = radioButtonOption5;
        this.linearYourAnswer = linearYourAnswer;
        this.textViewYourAnswer = textViewYourAnswer;
        this.imageViewCheckMark = imageViewCheckMark;
        this.linearCorrect = linearCorrect;
        this.textViewCorrectAnswer = textViewCorrectAnswer;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent, so the root gets no layout params from its XML attributes; a later
     * addView gives it the parent's defaults.
     */
    public static QuizAnswerItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static QuizAnswerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so that the LinearLayout, not the parent, reaches bind.
        // parent still supplies layout params, and addView throws on a null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.quiz_answer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static QuizAnswerItemBinding bind(View rootView) {
        // Lookups run in field order, and the NullPointerException message carries the resource
        // name of the first absent id. With both textViewQCount and editTextBlank missing, only
        // textViewQCount is reported.
        int id = R.id.textViewQCount;
        TextView textViewQCount = ViewBindings.findChildViewById(rootView, id);
        if (textViewQCount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.codeViewContainer;
        LinearLayout codeViewContainer = ViewBindings.findChildViewById(rootView, id);
        if (codeViewContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.mcqViewContainer;
        LinearLayout mcqViewContainer = ViewBindings.findChildViewById(rootView, id);
        if (mcqViewContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.fb;
        LinearLayout fb = ViewBindings.findChildViewById(rootView, id);
        if (fb == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.editTextBlank;
        EditText editTextBlank = ViewBindings.findChildViewById(rootView, id);
        if (editTextBlank == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.radioGroupQuiz;
        // The radio group is required on its own, apart from its buttons; the buttons below are
        // searched from rootView, not from inside the group.
        RadioGroup radioGroupQuiz = ViewBindings.findChildViewById(rootView, id);
        if (radioGroupQuiz == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.radioButtonOption1;
        // Each option is found anywhere below the root, so this lookup does not check that the
        // button sits in radioGroupQuiz. For RadioGroup's mutual exclusion to apply, the buttons
        // must be its direct children in the layout.
        RadioButton radioButtonOption1 = ViewBindings.findChildViewById(rootView, id);
        if (radioButtonOption1 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.radioButtonOption2;
        RadioButton radioButtonOption2 = ViewBindings.findChildViewById(rootView, id);
        if (radioButtonOption2 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.radioButtonOption3;
        RadioButton radioButtonOption3 = ViewBindings.findChildViewById(rootView, id);
        if (radioButtonOption3 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.radioButtonOption4;
        RadioButton radioButtonOption4 = ViewBindings.findChildViewById(rootView, id);
        if (radioButtonOption4 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.radioButtonOption5;
        RadioButton radioButtonOption5 = ViewBindings.findChildViewById(rootView, id);
        if (radioButtonOption5 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.linearYourAnswer;
        // The views from here on are required just like the inputs, so one layout must contain
        // both the answering views and these result views.
        LinearLayout linearYourAnswer = ViewBindings.findChildViewById(rootView, id);
        if (linearYourAnswer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewYourAnswer;
        TextView textViewYourAnswer = ViewBindings.findChildViewById(rootView, id);
        if (textViewYourAnswer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.imageViewCheckMark;
        ImageView imageViewCheckMark = ViewBindings.findChildViewById(rootView, id);
        if (imageViewCheckMark == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.linearCorrect;
        LinearLayout linearCorrect = ViewBindings.findChildViewById(rootView, id);
        if (linearCorrect == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewCorrectAnswer;
        TextView textViewCorrectAnswer = ViewBindings.findChildViewById(rootView, id);
        if (textViewCorrectAnswer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Arguments follow the constructor's order exactly. Swapping two of the same type, such as
        // two radio buttons or two LinearLayouts, would still compile but would bind the wrong
        // view.
        return new QuizAnswerItemBinding((LinearLayout) rootView, textViewQCount, codeViewContainer, mcqViewContainer, fb, editTextBlank, radioGroupQuiz, radioButtonOption1, radioButtonOption2, radioButtonOption3, radioButtonOption4, radioButtonOption5, linearYourAnswer, textViewYourAnswer, imageViewCheckMark, linearCorrect, textViewCorrectAnswer);
    }
}
