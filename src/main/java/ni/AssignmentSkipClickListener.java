package ni;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import java.util.Objects;

import app.navigation.NavigationHelper;
import app.strategy.PlatformStrategy;
import app.util.BaseFragment;
import learn.programming.courses.data.responses.assignment.AssignmentRequest;
import learn.programming.courses.data.responses.assignment.Doc;
import learn.programming.courses.data.responses.assignment.team_assignment.DataX;
import learn.programming.courses.ui.assignment.dialog.AssignmentSkipDialog;

/**
 * One class serves both skip-dialog buttons. Type 0 calls l() on the dialog's nav controller; any
 * other type runs the sum confirmation.
 */
public final class AssignmentSkipClickListener implements View.OnClickListener {
  public final int type;
  public final AssignmentSkipDialog dialog;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (type) {
      case 0:
        {
          NavigationHelper.navController(dialog).l();
          return;
        }
      default:
        {
          // The first click asks for the sum of two random numbers; the next click checks it.
          if (!dialog.confirmRequested) {
            // Set first, so the next click takes the checking branch.
            dialog.confirmRequested = true;
            sh.f_2 range = new sh.f_2(0, 10);
            PlatformStrategy.Shared random = PlatformStrategy.SHARED;
            int first = BaseFragment.randomIn(range, random);
            int second = BaseFragment.randomIn(new sh.f_2(0, 10), random);
            // The expected answer lives on the dialog until the next click. No code shown here
            // resets confirmRequested, so the sum is drawn only once.
            dialog.expectedSum = first + second;
            ((AppCompatButton) dialog.binding.confirmButton).setText("Confirmed");
            ((TextView) dialog.binding.messageTextView)
                .setText("Please enter sum of : \n" + first + " + " + second);
            View editText = (EditText) dialog.binding.editTextConfirmed;
            editText.setVisibility(View.VISIBLE);
          } else {
            try {
              // Empty or non-numeric text makes parseInt throw, which is reported below as invalid
              // input.
              if (Integer.parseInt(((EditText) dialog.binding.editTextConfirmed).getText().toString())
                  == dialog.expectedSum) {
                AssignmentSkipViewModel viewModel;
                AssignmentRequest request;
                Boolean flag;
                // A null team flag counts as not a team assignment. The flag picks where the unit,
                // course and deadline come from.
                if (Objects.equals(dialog.sharedViewModel().isTeamAssignment.d(), Boolean.TRUE)) {
                  DataX assignment = dialog.sharedViewModel().teamAssignment.d();
                  // If no assignment is loaded, the click does nothing and shows no message.
                  if (assignment == null) {
                    return;
                  }
                  viewModel = dialog.viewModel;
                  request = new AssignmentRequest(assignment.getUnitId(), assignment.getCourseId(), true, null,
                      assignment.getSubMissionDeadline(), false, null);
                  flag = dialog.sharedViewModel().submitFlag.d();
                  // A missing submit flag is treated as false.
                  if (flag == null) {
                    flag = Boolean.FALSE;
                  }
                } else {
                  Doc doc = dialog.sharedViewModel().assignmentDoc.d();
                  if (doc == null) {
                    return;
                  }
                  viewModel = dialog.viewModel;
                  request = new AssignmentRequest(doc.getUnitId(), doc.getCourseId(), true, null,
                      doc.getSubMissionDeadline(), false, null);
                  flag = dialog.sharedViewModel().submitFlag.d();
                  if (flag == null) {
                    flag = Boolean.FALSE;
                  }
                }
                viewModel.skipAssignment(request, flag);
              } else {
                Toast.makeText(dialog.j0(), "Sum of two number not matched!", Toast.LENGTH_SHORT).show();
              }
            } catch (Exception e) {
              Toast.makeText(dialog.j0(), "Invalid input!", Toast.LENGTH_SHORT).show();
            }
          }
          return;
        }
    }
  }

  public AssignmentSkipClickListener(AssignmentSkipDialog assignmentSkipDialog, int i) {
    this.type = i;
    this.dialog = assignmentSkipDialog;
  }
}
