/*
 * Shows a team member's name, email, contact info and phone in a dialog themed with
 * DialogWhenLarge, taking the values from navigation arguments. onCreateView builds the binding by
 * looking up each required view by id and throws if any is absent. onViewCreated then fills the
 * member text views from the TeamMemberDetailsDialogArgs and wires the toolbar's navigation button
 * to a MilestoneClickListener. The args are parsed on the first getViewModel() call, from the
 * Bundle that ArgumentsLookup returns.
 */
package learn.programming.courses.ui.assignment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavArgsLazy;

import bindings.TeamMemberDetailsBinding;

import ni.TeamMemberDetailsDialogArgs;

import kotlin.jvm.internal.Reflection;

import learn.programming.courses.phitron.R;

import listeners.MilestoneClickListener;

import androidx.viewbinding.ViewBindings;

public final class TeamMemberDetailsDialog extends DialogFragment {

    public TeamMemberDetailsBinding binding;
    /**
     * Despite its name, this field holds navigation arguments, not a view model. On first
     * getValue() NavArgsLazy asks ArgumentsLookup for the Bundle, so reading it from a fragment
     * with no arguments throws IllegalStateException.
     */
    public final NavArgsLazy viewModel = new NavArgsLazy<>(Reflection
            .getOrCreateKotlinClass(TeamMemberDetailsDialogArgs.class),
            new ArgumentsLookup(this));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_team_member_details, container, false);
        // binds each view by id; the id of the first missing one is reported below
        int missingId = R.id.progressBar;
        // missingId is updated before each lookup, so a break leaves it naming the view just
        // searched for. For example, if textViewEmail is absent, the exception names
        // R.id.textViewEmail even though progressBar and textViewContactInfo were found.
        lookup:
        {
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, missingId);
            if (progressBar == null) {
                break lookup;
            }
            missingId = R.id.textViewContactInfo;
            TextView textViewContactInfo = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (textViewContactInfo == null) {
                break lookup;
            }
            missingId = R.id.textViewEmail;
            TextView textViewEmail = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (textViewEmail == null) {
                break lookup;
            }
            missingId = R.id.textViewMemberContactInfo;
            TextView textViewMemberContactInfo = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (textViewMemberContactInfo == null) {
                break lookup;
            }
            missingId = R.id.textViewMemberEmail;
            TextView textViewMemberEmail = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (textViewMemberEmail == null) {
                break lookup;
            }
            missingId = R.id.textViewMemberName;
            TextView textViewMemberName = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (textViewMemberName == null) {
                break lookup;
            }
            missingId = R.id.textViewMemberPhone;
            TextView textViewMemberPhone = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (textViewMemberPhone == null) {
                break lookup;
            }
            missingId = R.id.textViewName;
            TextView textViewName = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (textViewName == null) {
                break lookup;
            }
            missingId = R.id.textViewPhone;
            TextView textViewPhone = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (textViewPhone == null) {
                break lookup;
            }
            missingId = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, missingId);
            if (toolbar == null) {
                break lookup;
            }
            // The root is cast to ConstraintLayout, so the layout's root element must be one or a
            // ClassCastException follows. The binding is stored for onViewCreated.
            return (binding = new TeamMemberDetailsBinding((ConstraintLayout) view, progressBar,
                    textViewContactInfo, textViewEmail, textViewMemberContactInfo, textViewMemberEmail,
                    textViewMemberName, textViewMemberPhone, textViewName, textViewPhone, toolbar)).getRoot();
        }
        // getResourceName turns the numeric id into its readable package:type/name form, so the
        // message shows which view the layout lacks.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL. It is set in onCreate because setStyle only
        // takes effect if called before the dialog is created.
        setStyle(0, com.ralronia.aegis.R.style.Theme_AppCompat_DialogWhenLarge);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((Toolbar) binding.toolbar).setNavigationOnClickListener(new MilestoneClickListener(this));

        ((TextView) binding.textViewMemberName).setText(getViewModel().getName());
        ((TextView) binding.textViewMemberEmail).setText(getViewModel().getEmail());
        ((TextView) binding.textViewMemberContactInfo).setText(getViewModel().getContactInfo());
        // Only the phone is null-checked, and an absent phone shows as empty text; the other
        // getters' values are passed to setText unchanged.
        String phone = getViewModel().getPhone();
        ((TextView) binding.textViewMemberPhone).setText(phone != null ? phone : "");
    }

    /**
     * NavArgsLazy caches the parsed value, so repeated calls during onViewCreated reuse one args
     * object instead of re-reading the Bundle.
     */
    public final TeamMemberDetailsDialogArgs getViewModel() {
        return (TeamMemberDetailsDialogArgs) viewModel.getValue();
    }
}
