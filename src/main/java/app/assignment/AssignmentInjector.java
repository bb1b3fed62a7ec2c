package app.assignment;

import learn.programming.courses.ui.assignment.AssignmentActivity;

/**
 * Type the activity component is cast to, so AssignmentActivity can be injected once when its
 * context becomes available.
 */
public interface AssignmentInjector {
    void injectAssignmentActivity(AssignmentActivity activity);
}
