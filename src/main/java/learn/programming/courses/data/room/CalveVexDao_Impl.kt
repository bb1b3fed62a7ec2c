/*
 * Maps release_logs rows to ReleaseLog and back through the shared read and write helpers.
 */
package learn.programming.courses.data.room

import androidx.room.RoomDatabase
import learn.programming.courses.data.models.ReleaseLog

/**
 * CalveVexDao over the `release_logs` table; an entry already stored is replaced.
 */
class CalveVexDao_Impl(private val db: RoomDatabase) : CalveVexDao {

    /**
     * Each column is read by name; a null versionId fails the !! and aborts the read.
     */
    override suspend fun getAll(): List<ReleaseLog> = db.read("SELECT * FROM release_logs ORDER BY timestamp DESC") { c ->
        ReleaseLog(c.text("description"), c.text("version"), c.text("banner"), c.long("timestamp"), c.text("versionId")!!)
    }

    /**
     * One statement per entry, all in a single transaction: a failing entry rolls back the batch,
     * and an empty list commits nothing.
     */
    override suspend fun insertAll(logs: List<ReleaseLog>) = db.write(*logs.map {
        "INSERT OR REPLACE INTO `release_logs` (`description`,`version`,`banner`,`timestamp`,`versionId`) VALUES (?,?,?,?,?)" to
            arrayOf<Any?>(it.description, it.version, it.banner, it.timestamp, it.versionId)
    }.toTypedArray())

    override suspend fun deleteAll() = db.write("DELETE FROM release_logs" to emptyArray())

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
