/*
 * Click handler that closes a dialog and then runs a follow-up action. The constructor stores the
 * dialog, the no-argument callback and an integer variant. On click the variant is matched against
 * three groups (0 to 3, 4 to 7, 8 to 9), and any other value falls through. After that the dialog
 * is dismissed and the callback is invoked, in that order.
 */
package app.assignment.submit;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import learn.programming.courses.ui.assignment.submit.AssignmentSubmitFragment;
import learn.programming.courses.ui.quiz.question.QuizFragment;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;

public final class DismissAndContinueListener implements View.OnClickListener {

    public final int variant;
    public final Dialog dialog;
    public final kotlin.jvm.functions.Function0 next;

    public DismissAndContinueListener(Dialog dialog, kotlin.jvm.functions.Function0 function0, int variant) {
        this.variant = variant;
        this.dialog = dialog;
        this.next = function0;
    }

    @Override
    public final void onClick(View it) {
        // Each variant touches the screen class it was created for before closing the dialog
        switch (this.variant) {
            case 0:
            case 1:
            case 2:
            case 3: {
                int i = AssignmentSubmitFragment.defaultState;
                break;
            }
            case 4:
            case 5:
            case 6:
            case 7: {
                int i = QuizFragment.defaultState;
                break;
            }
            case 8:
            case 9: {
                int i = PhitronPlayerActivity.defaultState;
                break;
            }
            default:
                break;
        }
        Dialog $dialog = this.dialog;
        kotlin.jvm.functions.Function0 $next = this.next;
        Intrinsics.checkNotNullParameter($dialog, "$dialog");
        Intrinsics.checkNotNullParameter($next, "$next");
        // Dismissal comes before the callback, so whatever the callback opens or navigates to runs
        // with the dialog already gone.
        $dialog.dismiss();
        $next.invoke();
    }
}
