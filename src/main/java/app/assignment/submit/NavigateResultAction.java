/*
 * No-argument callback that moves the stored assignment-submit fragment to its result screen
 * through the fragment's navigation controller and returns Unit.
 */
package app.assignment.submit;

import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.assignment.submit.AssignmentSubmitFragment;
import kotlin.jvm.internal.Lambda;
import androidx.navigation.fragment.NavHostFragment;

public final class NavigateResultAction extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    public final AssignmentSubmitFragment fragment;

    public NavigateResultAction(AssignmentSubmitFragment assignmentSubmitFragment) {
        super(0);
        this.fragment = assignmentSubmitFragment;
    }

    @Override
    public final kotlin.Unit invoke() {
        // The navigation controller is looked up on every call, from the fragment held since
        // construction.
        NavHostFragment.findNavController(this.fragment).navigate(R.id.action_assignmentSubmitFragment_to_assignmentResultFragment);
        return kotlin.Unit.INSTANCE;
    }
}
