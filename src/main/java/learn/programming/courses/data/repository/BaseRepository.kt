/*
 * Provides shared data-access helpers for repositories: Firestore reads and writes for
 * notifications, and a wrapper that turns API calls into Resource results. getNotifications first
 * reads the user's lastWatch timestamp and then streams notifications newer than it.
 * setNotificationLastWatch writes that timestamp, so later streams start from the new cutoff.
 * safeApiCall runs its call on the IO dispatcher and maps failures to Resource.Failure;
 * deleteFCMToken and logout both go through it.
 */
package learn.programming.courses.data.repository

import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.responses.Notification
import learn.programming.courses.data.responses.fcm.TokenRequest
import retrofit2.HttpException
import java.net.HttpURLConnection

abstract class BaseRepository {

    suspend fun getNotifications(
        topics: List<String>,
        userId: String?
    ) = callbackFlow<List<Notification>?> {
        // Stays 0 when userId is null, so the query then keeps any notification whose time is
        // above 0.
        var lastWatch = 0L

        if(userId != null) {
            // A failed read becomes null, and a missing document or field also falls back to 0.
            lastWatch = try {
                FirebaseFirestore.getInstance()
                    .collection("userNotificationHistory")
                    .document(userId).get().await()
            } catch (e: Exception) {
                null
            }?.getLong("lastWatch") ?: 0L
        }

        val collectionRef = FirebaseFirestore.getInstance()
            .collection("notification")
            .orderBy("time", Query.Direction.DESCENDING)
            .whereGreaterThan(FieldPath.of("time"), lastWatch)
            .whereArrayContainsAny(FieldPath.of("topic"), topics)

        // Each snapshot sends only its document changes, not the whole result set, and every
        // change type, removals included, is mapped the same way.
        val listener = collectionRef.addSnapshotListener { value, error ->
            if (error != null) {
                // The error is dropped and nothing is sent; the flow stays open.
                return@addSnapshotListener
            }

            // Sends null when the snapshot value is null.
            trySend(
                value?.documentChanges?.mapNotNull {
                    Notification.toNotification(it.document)
                }?.toList()
            )
        }

        // Keeps the flow open until the collector cancels, then detaches the listener.
        awaitClose {
            listener.remove()
        }
    }

    /**
     * The cast is not checked at runtime, so T must be a type a List of Notification can be used
     * as, or the error appears where the caller uses the data.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T : Any> getOnlyNotification(topics: List<String>): Resource<T> =
        withContext(Dispatchers.IO) {
            try {

                val data = FirebaseFirestore.getInstance()
                    .collection("notification")
                    .orderBy("time", Query.Direction.DESCENDING)
                    .whereArrayContainsAny(FieldPath.of("topic"), topics)
                    .limit(10L)
                    .get().await().mapNotNull {
                        Notification.toNotification(it)
                    }.toList()
                return@withContext Resource.Success(data as T)
            } catch (exception: Exception) {
                // Any exception is reported as HTTP 404, with false as the first argument.
                return@withContext Resource.Failure(false, HttpURLConnection.HTTP_NOT_FOUND, null)
            }


        }

    suspend fun <T : Any> safeApiCall(apiCall: suspend () -> T): Resource<T> {
        return withContext(Dispatchers.IO) {
            try {
                Resource.Success(apiCall.invoke())

            } catch (throwable: Throwable) {
                // An HttpException keeps its status code and error body; any other throwable gives
                // true and no code or body.
                when (throwable) {

                    is HttpException -> {
                        Resource.Failure(false, throwable.code(), throwable.response()?.errorBody())
                    }

                    else -> {
                        Resource.Failure(true, null, null)
                    }
                }
            }
        }

    }

    suspend fun setNotificationLastWatch(
        userId: String
    ): Boolean = withContext(Dispatchers.IO) {

        try {
            // set replaces the whole document with just these two fields.
            FirebaseFirestore.getInstance()
                .collection("userNotificationHistory")
                .document(userId)
                .set(
                    mapOf(
                        "userId" to userId,
                        "lastWatch" to System.currentTimeMillis()
                    )
                ).await()
            // True only after the write has completed.
            true
        } catch (e: Exception) {
            false
        }

    }

    suspend fun deleteFCMToken(
        api: UserApi,
        tokenRequest: TokenRequest?
    ) =
        safeApiCall {
            api.deleteFCMToken(tokenRequest)
        }

    suspend fun logout(api: UserApi) =
        safeApiCall {
            api.logout()
        }
}
