/*
 * Deferred decision on whether to ask for a review before showing the assignment result. The
 * constructor captures two strings, a nullable deadline flag and the fragment. invoke compares
 * them and either navigates straight to the result screen or hands a new ShowResultAction to the
 * fragment's launchReview.
 */
package app.assignment.submit;

import kotlin.jvm.internal.Intrinsics;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.assignment.submit.AssignmentSubmitFragment;
import kotlin.jvm.internal.Lambda;
import androidx.navigation.fragment.NavHostFragment;

public final class SubmitCheckAction extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    public final Boolean deadlineOver;
    public final AssignmentSubmitFragment fragment;
    public final String left;
    public final String right;

    public SubmitCheckAction(
        String left,
        String right,
        Boolean deadlineOver,
        AssignmentSubmitFragment assignmentSubmitFragment
    ) {
        super(0);
        this.left = left;
        this.right = right;
        this.deadlineOver = deadlineOver;
        this.fragment = assignmentSubmitFragment;
    }

    @Override
    public final kotlin.Unit invoke() {
        // A null deadlineOver never forces the direct path, so with the equality holding for left and
        // right, null and FALSE both launch the review.
        if (!Intrinsics.areEqual(this.left, this.right) ||
            (!Intrinsics.areEqual(this.deadlineOver, Boolean.FALSE) && this.deadlineOver != null)) {
            // Example: left "x" and right "y" take this branch whatever deadlineOver holds, and so
            // do equal strings with deadlineOver TRUE.
            NavHostFragment.findNavController(this.fragment).navigate(R.id.action_assignmentSubmitFragment_to_assignmentResultFragment);
        } else {
            AssignmentSubmitFragment this$0 = this.fragment;
            ShowResultAction showResultAction = new ShowResultAction(this.fragment);
            int i = AssignmentSubmitFragment.defaultState;
            // This branch only passes ShowResultAction along and does not navigate by itself.
            this$0.launchReview(showResultAction);
        }
        return kotlin.Unit.INSTANCE;
    }
}
