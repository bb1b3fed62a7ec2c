package learn.programming.courses.data.room

import androidx.room.RoomDatabase

/**
 * CalveVexDao over the `release_logs` table.
 */
class CalveVexDao_Impl(private val db: RoomDatabase) : CalveVexDao {

    override suspend fun deleteAll() = db.write("DELETE FROM release_logs" to emptyArray())

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
