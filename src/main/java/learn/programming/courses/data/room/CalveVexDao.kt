package learn.programming.courses.data.room

import learn.programming.courses.data.models.ReleaseLog

/**
 * The release log cache in the `release_logs` table, newest first.
 */
interface CalveVexDao {
    suspend fun getAll(): List<ReleaseLog>

    suspend fun insertAll(logs: List<ReleaseLog>)

    suspend fun deleteAll()
}
