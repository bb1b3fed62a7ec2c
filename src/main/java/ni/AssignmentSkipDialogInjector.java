/*
 * Injects an AssignmentSkipDialog; HiltAssignmentSkipFragment calls it once on attach.
 */
package ni;

import learn.programming.courses.ui.assignment.dialog.AssignmentSkipDialog;

public interface AssignmentSkipDialogInjector {
  void inject(AssignmentSkipDialog assignmentSkipDialog);
}
