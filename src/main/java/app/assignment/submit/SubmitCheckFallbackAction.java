/*
 * Same review-or-result decision as SubmitCheckAction, but it pairs the review path with
 * ShowResultFallbackAction. invoke navigates straight to the result screen when the two captured
 * strings differ or the deadline flag is TRUE. Otherwise it passes a new ShowResultFallbackAction
 * to the fragment's launchReview.
 */
package app.assignment.submit;

import kotlin.jvm.internal.Intrinsics;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.assignment.submit.AssignmentSubmitFragment;
import kotlin.jvm.internal.Lambda;
import androidx.navigation.fragment.NavHostFragment;

public final class SubmitCheckFallbackAction extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    public final Boolean deadlineOver;
    public final AssignmentSubmitFragment fragment;
    public final String left;
    public final String right;

    public SubmitCheckFallbackAction(
        String left,
        String right,
        Boolean deadlineOver,
        AssignmentSubmitFragment assignmentSubmitFragment
    ) {
        super(0);
        // Intrinsics.areEqual treats two nulls as equal, so a null left and a null right lead to
        // the review path whenever deadlineOver is not TRUE.
        this.left = left;
        this.right = right;
        this.deadlineOver = deadlineOver;
        this.fragment = assignmentSubmitFragment;
    }

    @Override
    public final kotlin.Unit invoke() {
        // Direct path only when the equality fails for left and right or deadlineOver is non-null and not
        // FALSE. A null deadlineOver behaves like FALSE.
        if (!Intrinsics.areEqual(this.left, this.right) ||
            (!Intrinsics.areEqual(this.deadlineOver, Boolean.FALSE) && this.deadlineOver != null)) {
            NavHostFragment.findNavController(this.fragment).navigate(R.id.action_assignmentSubmitFragment_to_assignmentResultFragment);
        } else {
            AssignmentSubmitFragment this$0 = this.fragment;
            // A fresh callback is built on each call, bound to the same fragment.
            ShowResultFallbackAction showResultFallbackAction = new ShowResultFallbackAction(this.fragment);
            int i = AssignmentSubmitFragment.defaultState;
            this$0.launchReview(showResultFallbackAction);
        }
        return kotlin.Unit.INSTANCE;
    }
}
