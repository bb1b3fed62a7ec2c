/*
 * Collects the view model's notification list and updates the badge visibility and the count text
 * on every emission, suspending until collection ends.
 */
package app.myclasses

import androidx.core.view.isGone
import kotlinx.coroutines.flow.collect
import learn.programming.courses.ui.home.myclasses.MyClassesFragment

class NotificationBadgeSetup(private val fragment: MyClassesFragment) {

    suspend fun run() {
        val vm = fragment.viewModel

        vm.notifications.collect { list ->
            fragment.binding.notificationBadge.isGone = list.isNullOrEmpty()

            val count = list?.size ?: 0
            // 12 items show "9+"; a null list shows "0".
            val displayCount = if (count > 9) "9+" else "$count"

            fragment.binding.titleView.text = displayCount
        }
    }
}
