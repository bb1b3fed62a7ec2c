package app.assignment.submit;

import c1.f_2;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.assignment.submit.AssignmentSubmitFragment;
import kotlin.jvm.internal.Lambda;
import w2.c_2;

/**
 * Same decision as SubmitCheckAction, but the review's follow-up is ShowResultFallbackAction.
 */
public final class SubmitCheckFallbackAction extends l_2 implements kotlin.jvm.functions.Function0 {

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
        this.left = left;
        this.right = right;
        this.deadlineOver = deadlineOver;
        this.fragment = assignmentSubmitFragment;
    }

    @Override
    public final Object invoke() {
        // Direct path only when f_2.b fails for left and right or deadlineOver is non-null and not
        // FALSE. A null deadlineOver behaves like FALSE.
        if (!f_2.b(this.left, this.right) ||
            (!f_2.b(this.deadlineOver, Boolean.FALSE) && this.deadlineOver != null)) {
            c_2.c(this.fragment).j(R.id.action_assignmentSubmitFragment_to_assignmentResultFragment, null, null);
        } else {
            AssignmentSubmitFragment this$0 = this.fragment;
            ShowResultFallbackAction showResultFallbackAction = new ShowResultFallbackAction(this.fragment);
            int i = AssignmentSubmitFragment.defaultState;
            this$0.launchReview(showResultFallbackAction);
        }
        return kotlin.Unit.a;
    }
}
