/*
 * Handles clicks in AssignmentSkipDialog, with type choosing the behaviour: type 0 closes the
 * dialog by navigating up, and every other type runs a two-click confirmation. The first click
 * poses a random addition question and records the answer in the dialog's expectedSum. Later
 * clicks compare the typed number with it and, on a match, build an AssignmentRequest from the
 * shared view model's team or single assignment data. That request goes with submitFlag to the
 * dialog's viewModel. The dialog's confirmRequested and expectedSum fields carry the state between
 * clicks.
 */
package ni;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import java.util.Objects;

import androidx.navigation.fragment.NavHostFragment;
import app.assignment.submit.AssignmentSubmitViewModel;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import learn.programming.courses.data.responses.assignment.AssignmentRequest;
import learn.programming.courses.data.responses.assignment.Doc;
import learn.programming.courses.data.responses.assignment.team_assignment.DataX;
import learn.programming.courses.ui.assignment.dialog.AssignmentSkipDialog;

public final class AssignmentSkipClickListener implements View.OnClickListener {
  public final int type;
  public final AssignmentSkipDialog dialog;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (type) {
      case 0:
        {
          NavHostFragment.findNavController(dialog).navigateUp();
          return;
        }
      default:
        {
          // The first click asks for the sum of two random numbers; the next click checks it.
          if (!dialog.confirmRequested) {
            // Set before the question is shown, so every later click checks an answer; a wrong
            // answer keeps the same question.
            dialog.confirmRequested = true;
            // IntRange is inclusive, so each number is 0 to 10 and the sum 0 to 20; for 3 and 7
            // the expected answer is 10.
            IntRange range = new IntRange(0, 10);
            Random random = Random.Default;
            int first = RangesKt.random(range, random);
            int second = RangesKt.random(new IntRange(0, 10), random);
            dialog.expectedSum = first + second;
            ((AppCompatButton) dialog.binding.confirmButton).setText("Confirmed");
            ((TextView) dialog.binding.messageTextView)
                .setText("Please enter sum of : \n" + first + " + " + second);
            View editText = (EditText) dialog.binding.editTextConfirmed;
            editText.setVisibility(View.VISIBLE);
          } else {
            // The catch covers both parsing and the submit path, so empty or non-numeric text, or
            // any exception while submitting, shows the same invalid-input toast.
            try {
              if (Integer.parseInt(((EditText) dialog.binding.editTextConfirmed).getText().toString())
                  == dialog.expectedSum) {
                AssignmentSubmitViewModel viewModel;
                AssignmentRequest request;
                Boolean flag;
                if (Objects.equals(dialog.sharedViewModel().isTeamAssignment.getValue(), Boolean.TRUE)) {
                  DataX assignment = dialog.sharedViewModel().teamAssignmentData.getValue();
                  // With no assignment data the click ends silently, with no toast.
                  if (assignment == null) {
                    return;
                  }
                  viewModel = dialog.viewModel;
                  request = new AssignmentRequest(assignment.getUnitId(), assignment.getCourseId(), true, null,
                      assignment.getSubMissionDeadline(), false, null);
                  flag = dialog.sharedViewModel().submitFlag.getValue();
                  // A submitFlag with no value is sent as false.
                  if (flag == null) {
                    flag = Boolean.FALSE;
                  }
                } else {
                  Doc doc = dialog.sharedViewModel().assignmentDoc.getValue();
                  if (doc == null) {
                    return;
                  }
                  viewModel = dialog.viewModel;
                  request = new AssignmentRequest(doc.getUnitId(), doc.getCourseId(), true, null,
                      doc.getSubMissionDeadline(), false, null);
                  flag = dialog.sharedViewModel().submitFlag.getValue();
                  if (flag == null) {
                    flag = Boolean.FALSE;
                  }
                }
                viewModel.submitAssignment(request, flag);
              } else {
                Toast.makeText(dialog.requireContext(), "Sum of two number not matched!", Toast.LENGTH_SHORT).show();
              }
            } catch (Exception e) {
              Toast.makeText(dialog.requireContext(), "Invalid input!", Toast.LENGTH_SHORT).show();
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
