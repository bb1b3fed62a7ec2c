/*
 * Routes the assignment start screen's two click targets by kind. Kind 0 runs the activity's back
 * action, and any other kind decides where the start button leads. For team assignments it reads
 * the team response that the observer stores in the shared view model. It opens the team
 * assignment dialog while the user has no team data and the submit screen once they do, and
 * non-team assignments go straight to the submit screen.
 */
package assignment.start.coroutines;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.data.responses.assignment.team_assignment.response.ResTeamAssignment;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.assignment.start.AssignmentStartFragment;

import androidx.navigation.fragment.NavHostFragment;

public final class AssignmentStartClickListener implements View.OnClickListener {
    // 0 navigates back; any other value handles the start button
    public final int kind;
    public final AssignmentStartFragment fragment;

    public AssignmentStartClickListener(AssignmentStartFragment assignmentStartFragment, int i2) {
            this.kind = i2;
            this.fragment = assignmentStartFragment;
        }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AssignmentStartFragment assignmentStartFragment = this.fragment;
                int i = AssignmentStartFragment.zeroConstant;
                Intrinsics.checkNotNullParameter(assignmentStartFragment, "this$0");
                assignmentStartFragment.requireActivity().onBackPressed();
                break;
            default:
                AssignmentStartFragment assignmentStartFragment2 = this.fragment;
                int i2 = AssignmentStartFragment.zeroConstant;
                Intrinsics.checkNotNullParameter(assignmentStartFragment2, "this$0");
                // Only an explicit TRUE counts as a team assignment, so a null or false value
                // falls through to the direct submit route below.
                if (Intrinsics.areEqual(assignmentStartFragment2.getViewModel2().isTeamAssignment.getValue(), Boolean.TRUE)) {
                    ResTeamAssignment value = assignmentStartFragment2.getViewModel2().teamAssignmentResponse.getValue();
                    // A missing response and a response with null data are treated alike, so the
                    // dialog also opens before the team request has returned at all.
                    if ((value == null ? null : value.getData()) == null) {
                        NavHostFragment.findNavController(assignmentStartFragment2).navigate(R.id.action_to_teamAssignmentDialog);
                        break;
                    } else {
                        NavHostFragment.findNavController(assignmentStartFragment2).navigate(
                                R.id.action_assignmentStartFragment_to_assignmentSubmitFragment);
                    }
                } else {
                    NavHostFragment.findNavController(assignmentStartFragment2).navigate(R.id.action_assignmentStartFragment_to_assignmentSubmitFragment);
                }
                break;
        }
    }
}
