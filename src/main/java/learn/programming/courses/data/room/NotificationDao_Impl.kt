/*
 * Converts notification rows to and from Notification, storing topics as JSON text through
 * Converters. The paging source pages by row offset and invalidates itself when the notifications
 * table changes, after which the pager asks for a new source.
 */
package learn.programming.courses.data.room

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import learn.programming.courses.data.responses.Notification

/**
 * NotificationDao over the `notifications` table. Pages are read newest first by offset; a change
 * to the table invalidates the paging source so the list reloads.
 */
class NotificationDao_Impl(private val db: RoomDatabase) : NotificationDao {
    private val converters = Converters()

    private fun toNotification(c: android.database.Cursor) = Notification(
        c.text("id")!!, c.long("time"), c.text("title"), c.text("redirect"), c.text("type"),
        c.text("topic")?.let { converters.jsonToTopics(it) }, c.text("body")
    )

    override fun getNotifications(): PagingSource<Int, Notification> = object : PagingSource<Int, Notification>() {
        private val observer = object : InvalidationTracker.Observer("notifications") {
            override fun onInvalidated(tables: Set<String>) = invalidate()
        }

        init {
            // The tracker holds the observer only weakly, so this field keeps it alive for the
            // source's lifetime; the callback below removes it once the source is invalid.
            db.invalidationTracker.addWeakObserver(observer)
            registerInvalidatedCallback { db.invalidationTracker.removeObserver(observer) }
        }

        // Restarts half an initial load before the anchor: anchor 45 with initialLoadSize 30 gives
        // key 30, clamped at 0 near the top.
        override fun getRefreshKey(state: PagingState<Int, Notification>): Int? =
            state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Notification> {
            val offset = params.key ?: 0
            val rows = db.read(
                "SELECT * FROM notifications ORDER BY time DESC LIMIT ? OFFSET ?",
                params.loadSize, offset, map = ::toNotification
            )
            // prevKey steps back one load size, clamped at 0 (offset 20 with loadSize 30 gives 0),
            // and is null on the first page; a short page, such as 12 rows for loadSize 20, ends
            // paging with a null nextKey.
            return LoadResult.Page(
                rows,
                if (offset == 0) null else maxOf(0, offset - params.loadSize),
                if (rows.size < params.loadSize) null else offset + rows.size
            )
        }
    }

    override suspend fun insert(notifications: List<Notification>) = db.write(*notifications.map {
        "INSERT OR REPLACE INTO `notifications` (`id`,`time`,`title`,`redirect`,`type`,`topic`,`body`) VALUES (?,?,?,?,?,?,?)" to
            arrayOf<Any?>(it.id, it.time, it.title, it.redirect, it.type, it.topic?.let(converters::topicsToJson), it.body)
    }.toTypedArray())

    override suspend fun deleteAll() = db.write("DELETE FROM notifications" to emptyArray())

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
