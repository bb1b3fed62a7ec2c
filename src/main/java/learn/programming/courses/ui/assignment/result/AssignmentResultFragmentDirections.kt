/*
 * Wraps the one navigation action from the result screen back to the assignment screen as
 * argument-free NavDirections. The private constructor leaves the companion function as the only
 * way in.
 */
package learn.programming.courses.ui.assignment.result

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import learn.programming.courses.phitron.R

/** Navigation actions of AssignmentResultFragment (nav_assignment). */
class AssignmentResultFragmentDirections private constructor() {
    companion object {
        fun actionAssignmentResultFragmentToAssignmentFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_assignmentResultFragment_to_assignmentFragment)
    }
}
