package app.assignment.submit;

import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.assignment.submit.AssignmentSubmitFragment;
import kotlin.jvm.internal.Lambda;
import w2.c_2;

/**
 * Same body as ShowResultAction: invoking it uses the result fragment action.
 */
public final class NavigateResultAction extends l_2 implements kotlin.jvm.functions.Function0 {

    public final AssignmentSubmitFragment fragment;

    public NavigateResultAction(AssignmentSubmitFragment assignmentSubmitFragment) {
        super(0);
        this.fragment = assignmentSubmitFragment;
    }

    @Override
    public final Object invoke() {
        c_2.c(this.fragment).j(R.id.action_assignmentSubmitFragment_to_assignmentResultFragment, null, null);
        return kotlin.Unit.a;
    }
}
