package app.assignment.submit;

import c1.f_2;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.assignment.submit.AssignmentSubmitFragment;
import kotlin.jvm.internal.Lambda;
import w2.c_2;

/**
 * Chooses between the result fragment action right away and launching the review first, with
 * ShowResultAction as the follow-up.
 */
public final class SubmitCheckAction extends l_2 implements kotlin.jvm.functions.Function0 {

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
    public final Object invoke() {
        // A null deadlineOver never forces the direct path, so with f_2.b holding for left and
        // right, null and FALSE both launch the review.
        if (!f_2.b(this.left, this.right) ||
            (!f_2.b(this.deadlineOver, Boolean.FALSE) && this.deadlineOver != null)) {
            c_2.c(this.fragment).j(R.id.action_assignmentSubmitFragment_to_assignmentResultFragment, null, null);
        } else {
            AssignmentSubmitFragment this$0 = this.fragment;
            ShowResultAction showResultAction = new ShowResultAction(this.fragment);
            int i = AssignmentSubmitFragment.defaultState;
            this$0.launchReview(showResultAction);
        }
        return kotlin.Unit.a;
    }
}
