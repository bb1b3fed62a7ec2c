package app.callbacks;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.ui.assignment.result.AssignmentResultFragment;

/**
 * Checks that a bound view is present, sets its visibility and returns the fragment's binding,
 * so the next view can be read from it.
 */
final class SubmitQuizCoroutine {
    static Object resolveBinding(View view, String name, int visibility, AssignmentResultFragment fragment) {
        Intrinsics.checkNotNullExpressionValue(view, name);
        view.setVisibility(visibility);
        return fragment.getBinding();
    }
}
