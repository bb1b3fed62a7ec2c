/*
 * Injects a TeamAssignmentDialog; HiltTeamAssignmentFragment calls it once on attach.
 */
package ni;

import learn.programming.courses.ui.assignment.dialog.TeamAssignmentDialog;

public interface TeamAssignmentDialogInjector {
  void inject(TeamAssignmentDialog teamAssignmentDialog);
}
