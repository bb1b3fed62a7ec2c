/*
 * Listener for the assignment-submit fragment that serves two sources: a Play review-info task and
 * an androidx Observer of Resource states for the assignment history. A successful review task
 * stores its ReviewInfo on the fragment. History states drive the progress bar: Loading shows it,
 * and Failure hides it and shows a toast. Success hides it and then either jumps to the result
 * screen when the assignment is already submitted or sets the fragment's reviewRequested flag,
 * which SubmitClickListener later passes into submitAssignment.
 */
package app.assignment.submit;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.ui.binding.AssignmentSubmitBinding;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.play.core.review.ReviewInfo;

import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.responses.assignment.history.AssignmentHistoryResponse;
import learn.programming.courses.data.responses.assignment.history.Data;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.assignment.submit.AssignmentSubmitFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import androidx.navigation.fragment.NavHostFragment;

public final class SubmitStateListener implements Observer, OnCompleteListener<ReviewInfo> {

    public final AssignmentSubmitFragment fragment;

    public SubmitStateListener(AssignmentSubmitFragment assignmentSubmitFragment, int variant) {
        this.fragment = assignmentSubmitFragment;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        AssignmentSubmitFragment this$0 = this.fragment;
        int i = AssignmentSubmitFragment.defaultState;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        // A failed task leaves any earlier reviewInfo untouched.
        if (task.isSuccessful()) {
            Object c = task.getResult();
            Intrinsics.checkNotNullExpressionValue(c, "task.result");
            this$0.reviewInfo = (ReviewInfo) c;
        }
    }

    @Override
    public final void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        AssignmentSubmitFragment this$0 = this.fragment;
        int i = AssignmentSubmitFragment.defaultState;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Resource states other than Success, Loading and Failure are ignored.
        if (resource instanceof Resource.Success) {
            AssignmentHistoryResponse data = (AssignmentHistoryResponse) ((Resource.Success) resource).getValue();
            // The history is in, so the loading spinner goes (8 is View.GONE).
            ((AssignmentSubmitBinding) this$0.getBinding()).progressBar.setVisibility(8);
            // A null data object or any other exception is only logged.
            try {
                Data xdata = data.getData();
                if (xdata.isSubmitted()) {
                    View progressBar = ((AssignmentSubmitBinding) this$0.getBinding()).progressBar;
                    Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
                    progressBar.setVisibility(8);
                    NavHostFragment.findNavController(this$0).navigate(R.id.action_assignmentSubmitFragment_to_assignmentResultFragment);
                    // Returning here keeps reviewRequested at its previous value for assignments
                    // already submitted.
                    return;
                }

                // Example: deadline over false and skip true give true, while both false give
                // false.
                this$0.reviewRequested = xdata.isDeadlineOver() || xdata.getSkip();
            } catch (Exception e) {
                Log.d("Assignment", String.valueOf(e.getMessage()));
            }
        } else if (resource instanceof Resource.Loading) {
            View progressBar = ((AssignmentSubmitBinding) this$0.getBinding()).progressBar;
            Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
            // 0 is View.VISIBLE, so the spinner stays up until a Success or Failure arrives.
            progressBar.setVisibility(0);
        } else if (resource instanceof Resource.Failure) {
            View progressBar = ((AssignmentSubmitBinding) this$0.getBinding()).progressBar;
            Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
            progressBar.setVisibility(8);
            // The toast is the only feedback on failure, and the screen stays where it is.
            Toast.makeText(this$0.requireContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show();
        }
    }

}
