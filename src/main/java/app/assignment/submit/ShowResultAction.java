package app.assignment.submit;

import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.assignment.submit.AssignmentSubmitFragment;
import kotlin.jvm.internal.Lambda;
import w2.c_2;

/**
 * Follow-up passed to launchReview by SubmitCheckAction; invoking it uses the result fragment
 * action.
 */
public final class ShowResultAction extends l_2 implements kotlin.jvm.functions.Function0 {

    public final AssignmentSubmitFragment fragment;

    public ShowResultAction(AssignmentSubmitFragment assignmentSubmitFragment) {
        super(0);
        this.fragment = assignmentSubmitFragment;
    }

    @Override
    public final Object invoke() {
        c_2.c(this.fragment).j(R.id.action_assignmentSubmitFragment_to_assignmentResultFragment, null, null);
        return kotlin.Unit.a;
    }
}
