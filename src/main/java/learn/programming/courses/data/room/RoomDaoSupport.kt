package learn.programming.courses.data.room

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow

/**
 * What the Room-generated DAO classes do, written by hand: writes run in one transaction on
 * Room's transaction executor (so the invalidation tracker sees them), reads are Flows that
 * re-query when one of their tables changes.
 */
internal suspend fun RoomDatabase.write(vararg statements: Pair<String, Array<Any?>>) {
    CoroutinesRoom.execute(this, true) {
        beginTransaction()
        try {
            val db = openHelper.writableDatabase
            statements.forEach { (sql, args) -> db.execSQL(sql, args) }
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }
}

internal suspend fun <T> RoomDatabase.read(sql: String, vararg args: Any?, map: (Cursor) -> T): List<T> =
    CoroutinesRoom.execute(this, false) { readNow(sql, args, map) }

internal fun <T> RoomDatabase.observe(table: String, sql: String, map: (Cursor) -> T): Flow<List<T>> =
    CoroutinesRoom.createFlow(this, false, arrayOf(table)) { readNow(sql, emptyArray(), map) }

internal fun <T> RoomDatabase.readNow(sql: String, args: Array<out Any?>, map: (Cursor) -> T): List<T> =
    query(sql, arrayOf(*args)).use { cursor ->
        val rows = ArrayList<T>(cursor.count)
        while (cursor.moveToNext()) rows.add(map(cursor))
        rows
    }

internal fun Cursor.text(column: String): String? =
    getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

internal fun Cursor.long(column: String): Long? =
    getColumnIndexOrThrow(column).let { if (isNull(it)) null else getLong(it) }
