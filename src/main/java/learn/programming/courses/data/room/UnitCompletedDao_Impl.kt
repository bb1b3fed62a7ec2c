/*
 * Maps histories rows to Data and back; both inserts share one statement builder, and the history
 * list is a Flow that is re-queried after each change to the table.
 */
package learn.programming.courses.data.room

import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow
import learn.programming.courses.data.responses.course.completed.Data

/**
 * UnitCompletedDao over the `histories` table; a unit already stored is replaced.
 */
class UnitCompletedDao_Impl(private val db: RoomDatabase) : UnitCompletedDao {

    /**
     * Every column here is required, so a null fails its !!; __v is read as a long and narrowed to
     * Int.
     */
    private fun toData(c: android.database.Cursor) = Data(
        c.long("__v")!!.toInt(), c.text("_id")!!, c.text("courseId")!!, c.text("created_at")!!,
        c.text("unitId")!!, c.text("updated_at")!!, c.text("user")!!
    )

    private fun insertOf(data: Data) =
        "INSERT OR REPLACE INTO `histories` (`__v`,`_id`,`courseId`,`created_at`,`unitId`,`updated_at`,`user`) VALUES (?,?,?,?,?,?,?)" to
            arrayOf<Any?>(data.__v, data._id, data.courseId, data.created_at, data.unitId, data.updated_at, data.user)

    override fun getAllHistories(): Flow<List<Data>> = db.observe("histories", "SELECT * FROM histories", ::toData)

    override suspend fun insert(data: Data) = db.write(insertOf(data))

    /**
     * The whole list goes in one transaction, so one failing row leaves none of them stored.
     */
    override suspend fun insertAll(histories: List<Data>) = db.write(*histories.map(::insertOf).toTypedArray())

    override suspend fun deleteAll() = db.write("DELETE FROM histories" to emptyArray())

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
