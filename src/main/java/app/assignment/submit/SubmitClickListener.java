/*
 * Click handler for the assignment-submit screen whose behaviour depends on variant: 0 goes back
 * up the navigation stack, and any other value submits the typed answer. Submission trims the text
 * field and ignores blank input. When offline it sends the user to an internet-required dialog;
 * otherwise it builds an AssignmentRequest from the shared view model's team or individual
 * assignment data. The request goes to the fragment's view model together with the fragment's
 * reviewRequested flag, which SubmitStateListener sets.
 */
package app.assignment.submit;

import android.view.View;
import android.widget.Toast;

import app.ui.binding.AssignmentSubmitBinding;
import app.util2.AppUtilsKt;
import kotlin.jvm.internal.Intrinsics;
import learn.programming.courses.data.responses.assignment.AssignmentRequest;
import learn.programming.courses.data.responses.assignment.Doc;
import learn.programming.courses.data.responses.assignment.team_assignment.DataX;
import learn.programming.courses.data.responses.assignment.team_assignment.response.Data;
import learn.programming.courses.data.responses.assignment.team_assignment.response.ResTeamAssignment;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.assignment.submit.AssignmentSubmitFragment;
import kotlin.text.StringsKt;
import androidx.navigation.fragment.NavHostFragment;

public final class SubmitClickListener implements View.OnClickListener {

    public final int variant;
    public final AssignmentSubmitFragment fragment;

    public SubmitClickListener(AssignmentSubmitFragment assignmentSubmitFragment, int variant) {
        this.variant = variant;
        this.fragment = assignmentSubmitFragment;
    }

    @Override
    public final void onClick(View it) {
        AssignmentSubmitFragment this$0 = this.fragment;
        int i = AssignmentSubmitFragment.defaultState;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (this.variant == 0) {
            NavHostFragment.findNavController(this$0).navigateUp();
            return;
        }
        // Trimming first means input made only of spaces or newlines counts as blank, and the
        // click then does nothing.
        String submission = StringsKt.trim((CharSequence) ((AssignmentSubmitBinding) this$0.getBinding()).editTextSubmit.getText().toString()).toString();
        if (!StringsKt.isBlank(submission)) {
            if (!AppUtilsKt.isNetworkAvailable(this$0.requireContext())) {
                NavHostFragment.findNavController(this$0).navigate(R.id.action_assignmentSubmitFragment_to_internetRequiredDialog);
            } else {
                AssignmentSubmitViewModel viewModel;
                AssignmentRequest request;
                // Only an explicit TRUE selects the team path; a null or FALSE isTeamAssignment
                // falls through to the individual branch.
                if (Intrinsics.areEqual(this$0.getSharedViewModel().isTeamAssignment.getValue(), Boolean.TRUE)) {
                    ResTeamAssignment assignment = this$0.getSharedViewModel().teamAssignmentResponse.getValue();
                    String teamId;
                    Data data;
                    // A null assignment or a null data object gives a null teamId rather than an
                    // exception.
                    if (assignment != null && (data = assignment.getData()) != null) {
                        teamId = data.getTeamId();
                    } else {
                        teamId = null;
                    }
                    DataX teamData = this$0.getSharedViewModel().teamAssignmentData.getValue();
                    // Team data is checked before teamId, so missing team data returns silently
                    // even when teamId is also null. The toast shows only when team data is
                    // present and teamId is missing.
                    if (teamData == null) {
                        return;
                    }
                    if (teamId == null) {
                        Toast.makeText(this$0.requireContext(), "Something went wrong try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    viewModel = (AssignmentSubmitViewModel) this$0.getViewModel();
                    request = new AssignmentRequest(teamData.getUnitId(), teamData.getCourseId(), false, submission,
                            teamData.getSubMissionDeadline(), true, teamId);
                } else {
                    Doc doc = this$0.getSharedViewModel().assignmentDoc.getValue();
                    if (doc == null) {
                        return;
                    }
                    viewModel = (AssignmentSubmitViewModel) this$0.getViewModel();
                    // The individual request carries null where the team request carries teamId;
                    // the other constant arguments match.
                    request = new AssignmentRequest(doc.getUnitId(), doc.getCourseId(), false, submission,
                            doc.getSubMissionDeadline(), true, null);
                }
                viewModel.submitAssignment(request, this$0.reviewRequested);
            }
        }
    }
}
