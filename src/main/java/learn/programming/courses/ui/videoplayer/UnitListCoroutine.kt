/*
 * Records completed unit ids on the activity and submits its units, unlocked only when fully paid
 * or completed.
 */
package learn.programming.courses.ui.videoplayer

import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.data.responses.course.completed.Data

suspend fun UnitListCoroutine(data: List<Data>, activity: PhitronPlayerActivity, isFullyPaid: Boolean) {
    val completedIds = data.map { it.unitId }.toTypedArray()


    activity.completedUnitIds = completedIds

    val units = arrayListOf<Unit>()
    // A null unitList submits an empty list; lock flags change on the original items too.
    activity.unitList?.forEach { item ->
        val condition = isFullyPaid || completedIds.contains(item._id)
        item.isLocked = !condition
        units.add(item.copy())
    }
    activity.unitAdapter.submitList(units.toList())
}
