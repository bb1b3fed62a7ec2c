/*
 * Handles clicks in TeamAssignmentDialog by type: types 0 and 1 navigate up, and every other type
 * submits. Submitting needs the agree box checked, reads the option box and the typed text, and
 * takes the course id and the id from the shared view model's teamAssignmentData. Only when both
 * ids are present does it start a SubmitTeamAssignmentTask with the dialog's viewModel.
 */
package ni;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;
import learn.programming.courses.data.responses.assignment.TeamAssignmentRequest;
import learn.programming.courses.data.responses.assignment.team_assignment.DataX;
import learn.programming.courses.ui.assignment.dialog.TeamAssignmentDialog;

public final class TeamAssignmentClickListener implements View.OnClickListener {
  public final int type;
  public final TeamAssignmentDialog dialog;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (type) {
      case 0:
        {
          NavHostFragment.findNavController(dialog).navigateUp();
          return;
        }
      case 1:
        {
          NavHostFragment.findNavController(dialog).navigateUp();
          return;
        }
      default:
        {
          boolean agreed;
          // An unchecked agree box shows a toast and skips the whole submit path.
          if (!dialog.binding.agreeCheckBox.isChecked()) {
            Context context = dialog.requireContext();
            agreed = false;
            Toast.makeText(context, "Please Check agree for confirmation", Toast.LENGTH_SHORT).show();
          } else {
            agreed = true;
          }
          if (agreed) {
            boolean checked = dialog.binding.optionCheckBox.isChecked();
            String text = dialog.binding.inputEditText.getText().toString();
            DataX assignment = dialog.sharedViewModel().teamAssignmentData.getValue();
            String courseId;
            if (assignment == null) {
              courseId = null;
            } else {
              courseId = assignment.getCourseId();
            }
            // teamAssignmentData is read a second time here, so the two ids come from separate
            // reads.
            DataX currentAssignment = dialog.sharedViewModel().teamAssignmentData.getValue();
            String assignmentId;
            if (currentAssignment == null) {
              assignmentId = null;
            } else {
              assignmentId = currentAssignment.get_id();
            }
            // Missing data or a missing id ends the click silently, with no toast.
            if (courseId != null && assignmentId != null) {
              // checked and text go in as the last two request fields.
              TeamAssignmentRequest request = new TeamAssignmentRequest(courseId, assignmentId, text, checked);
              TeamAssignmentViewModel viewModel = dialog.viewModel;
              new SubmitTeamAssignmentTask(viewModel, request).start();
            }
          }
          return;
        }
    }
  }

  public TeamAssignmentClickListener(TeamAssignmentDialog teamAssignmentDialog, int i) {
    this.type = i;
    this.dialog = teamAssignmentDialog;
  }
}
