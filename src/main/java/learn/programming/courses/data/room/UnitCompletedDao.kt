package learn.programming.courses.data.room

import kotlinx.coroutines.flow.Flow
import learn.programming.courses.data.responses.course.completed.Data

/**
 * Completed units of the chosen course, in the `histories` table (one row per unit).
 */
interface UnitCompletedDao {
    fun getAllHistories(): Flow<List<Data>>

    suspend fun insert(data: Data)

    suspend fun insertAll(histories: List<Data>)

    suspend fun deleteAll()
}
