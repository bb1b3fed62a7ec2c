/*
 * Wraps an inflated team-assignment dialog in an object whose final fields hold its toolbar, four
 * text inputs, two check boxes, Cancel and Save buttons and a progress bar. inflate creates the
 * view tree and hands it to bind. bind looks up each required child by ID, fails fast if one is
 * absent, and passes the found views to the constructor. The constructor also fills five extra
 * fields that point at the very same objects as five of the inputs, so reading or writing through
 * either name touches one view.
 */
package learn.programming.courses.phitron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.phitron.R;

/**
 * View binding of layout dialog_team_assignment.xml. nameTextView, emailTextView, phoneTextView,
 * inputEditText (contact info) and agreeCheckBox are the names the Java listeners use for the same
 * views as editTextName, editTextEmail, editTextPhone, editTextContactInfo and checkboxAgree.
 */
public final class DialogTeamAssignmentBinding implements ViewBinding {
    /**
     * The inflated layout root; getRoot returns this same object, and bind obtains it by casting
     * the view it was given.
     */
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final EditText editTextName;
    public final EditText editTextContactInfo;
    public final EditText editTextEmail;
    public final EditText editTextPhone;
    public final CheckBox checkboxAgree;
    public final AppCompatButton buttonCancel;
    public final AppCompatButton buttonSave;
    public final CheckBox optionCheckBox;
    public final ProgressBar progressBar;
    /**
     * These five fields are set from the constructor's own parameters rather than taken as
     * arguments, so they can never differ from their matching fields. The three TextView fields
     * hold EditText objects, which works because EditText extends TextView.
     */
    public final TextView nameTextView;
    public final TextView emailTextView;
    public final TextView phoneTextView;
    public final EditText inputEditText;
    public final CheckBox agreeCheckBox;

    /**
     * Callers other than bind must pass non-null views themselves, because nothing here checks
     * them.
     */
    public DialogTeamAssignmentBinding(LinearLayout root, Toolbar toolbar, EditText editTextName, EditText editTextContactInfo, EditText editTextEmail, EditText editTextPhone, CheckBox checkboxAgree, AppCompatButton buttonCancel, AppCompatButton buttonSave, CheckBox optionCheckBox, ProgressBar progressBar) {
        this.root = root;
        this.toolbar = toolbar;
        this.editTextName = editTextName;
        this.editTextContactInfo = editTextContactInfo;
        this.editTextEmail = editTextEmail;
        this.editTextPhone = editTextPhone;
        this.checkboxAgree = checkboxAgree;
        this.buttonCancel = buttonCancel;
        this.buttonSave = buttonSave;
        this.optionCheckBox = optionCheckBox;
        this.progressBar = progressBar;
        this.nameTextView = editTextName;
        this.emailTextView = editTextEmail;
        this.phoneTextView = editTextPhone;
        this.inputEditText = editTextContactInfo;
        this.agreeCheckBox = checkboxAgree;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static DialogTeamAssignmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is then called on it.
     */
    public static DialogTeamAssignmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only so it can build layout parameters for the root.
        // Attaching is done separately below, which keeps the returned view the layout root rather
        // than the parent.
        View root = inflater.inflate(R.layout.dialog_team_assignment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child in a fixed order and throws NullPointerException naming the
     * first ID not found. For example, if editTextEmail is absent, the message carries that
     * resource name and none of the later views are searched. The root must be a LinearLayout, or
     * the final cast throws ClassCastException.
     */
    public static DialogTeamAssignmentBinding bind(View rootView) {
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            // getResourceName turns the numeric ID into its full resource name, so the message
            // identifies which layout child is missing.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.editTextName;
        EditText editTextName = ViewBindings.findChildViewById(rootView, id);
        if (editTextName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.editTextContactInfo;
        EditText editTextContactInfo = ViewBindings.findChildViewById(rootView, id);
        if (editTextContactInfo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.editTextEmail;
        EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
        if (editTextEmail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.editTextPhone;
        EditText editTextPhone = ViewBindings.findChildViewById(rootView, id);
        if (editTextPhone == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.checkboxAgree;
        CheckBox checkboxAgree = ViewBindings.findChildViewById(rootView, id);
        if (checkboxAgree == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.buttonCancel;
        AppCompatButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
        if (buttonCancel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.buttonSave;
        AppCompatButton buttonSave = ViewBindings.findChildViewById(rootView, id);
        if (buttonSave == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.optionCheckBox;
        CheckBox optionCheckBox = ViewBindings.findChildViewById(rootView, id);
        if (optionCheckBox == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Argument order must match the constructor's parameter order. Several arguments share a
        // type (four EditTexts, two buttons, two check boxes), so a swap would compile yet bind
        // views to the wrong fields.
        return new DialogTeamAssignmentBinding((LinearLayout) rootView, toolbar, editTextName, editTextContactInfo, editTextEmail, editTextPhone, checkboxAgree, buttonCancel, buttonSave, optionCheckBox, progressBar);
    }
}
