package app.calvevex.data

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.tasks.await
import learn.programming.courses.data.models.ReleaseLog
import learn.programming.courses.data.network.ResourceFirebase
import learn.programming.courses.data.room.CalveVexDao

/**
 * The release log: read from the store's release_logs collection (newest first) and cached in the
 * release_logs table. Without refresh a filled cache is returned as it is; a failed read returns the
 * failure.
 */
class CalveVexDataSource(private val dao: CalveVexDao) {

    suspend fun fetchCalveVex(refresh: Boolean): ResourceFirebase<List<ReleaseLog>> {
        if (!refresh) {
            val cached = dao.getAll()
            if (cached.isNotEmpty()) return ResourceFirebase.Success(cached)
        }
        return try {
            val logs = FirebaseFirestore.getInstance().collection("release_logs")
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .get().await()
                .map { doc ->
                    ReleaseLog(
                        doc.getString("description"), doc.getString("version"), doc.getString("banner"),
                        doc.getLong("timestamp"), doc.getString("versionId") ?: doc.id
                    )
                }
            dao.deleteAll()
            dao.insertAll(logs)
            ResourceFirebase.Success(logs)
        } catch (exception: Exception) {
            ResourceFirebase.Failure(exception)
        }
    }
}
