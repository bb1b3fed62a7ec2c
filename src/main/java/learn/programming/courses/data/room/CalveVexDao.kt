package learn.programming.courses.data.room

/**
 * The release log cache in the `release_logs` table. The app reads no rows from it yet.
 */
interface CalveVexDao {
    suspend fun deleteAll()
}
