package learn.programming.courses.data.room

import androidx.paging.PagingSource
import learn.programming.courses.data.responses.Notification

/**
 * Notifications fetched from the store, in the `notifications` table; pages newest first.
 */
interface NotificationDao {
    fun getNotifications(): PagingSource<Int, Notification>

    suspend fun insert(notifications: List<Notification>)

    suspend fun deleteAll()
}
