/*
 * Pages notifications from the Firestore "notification" collection into the Room cache that the
 * paging library reads. Each load reuses one shared query and a stored cursor, lastSnapshot: a
 * refresh clears the cursor and the cached table, and later appends start after it. Fetched
 * documents are converted and written in a single database transaction.
 */
package app.notification.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await
import learn.programming.courses.data.responses.Notification
import learn.programming.courses.data.room.AppDatabase

@OptIn(ExperimentalPagingApi::class)
class NotificationRemoteMediator(
    private val database: AppDatabase,
    topics: List<String>
) : RemoteMediator<Int, Notification>() {

    /**
     * Newest first, only documents whose topic array shares an entry with topics, 25 per request.
     */
    private val query = Firebase.firestore
        .collection("notification")
        .orderBy("time", Query.Direction.DESCENDING)
        .whereArrayContainsAny("topic", topics)
        .limit(25)
    /**
     * Last document of the most recently fetched page; null means the next query starts at the
     * top.
     */
    private var lastSnapshot: DocumentSnapshot? = null

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, Notification>
    ): MediatorResult {
        return try {
            when (loadType) {
                LoadType.REFRESH -> lastSnapshot = null
                // Pages only grow at the end, so a prepend never loads anything.
                LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
                LoadType.APPEND -> {
                }
            }
            // Continue after the last document of the previous page
            val snapshot = (lastSnapshot?.let { query.startAfter(it) } ?: query).get().await()
            // Documents that fail to convert are dropped. The end is reported when the server
            // returns fewer documents than a full page of 25.
            snapshot
                .mapNotNull { shot -> Notification.toNotification(shot) }
                .also { items ->
                    if (snapshot.documents.size > 1) {
                        lastSnapshot = snapshot.documents[snapshot.documents.size - 1]
                    }
                    database.withTransaction {
                        // Clearing and inserting in one transaction keeps readers from seeing an
                        // empty table in between.
                        if (loadType == LoadType.REFRESH) database.notificationDao()
                            .deleteAll()
                        database.notificationDao().insert(items)
                    }
                }.let { MediatorResult.Success(endOfPaginationReached = snapshot.documents.size < 25) }
        } catch (e: Exception) {
            // Any failure in the fetch or the write is returned as an error result instead of
            // being thrown.
            MediatorResult.Error(e)
        }
    }
}
