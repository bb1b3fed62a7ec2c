package learn.programming.courses.data.responses

import com.google.firebase.firestore.DocumentSnapshot

/**
 * Fields are nullable; toNotification fills every String field, while time and topic are null when absent.
 */
data class Notification(
    val id: String,
    val time: Long?,
    val title: String?,
    val redirect: String?,
    val type: String?,
    val topic: List<String>?,
    val body: String?
) {
    companion object {
        fun toNotification(snapshot: DocumentSnapshot): Notification {
            // Throws when the value is present but not a Long.
            val time = snapshot.get("time") as Long?
            // A null value becomes the text "null" here, never a null String.
            val title = "${snapshot.get("title")}"
            val redirect = "${snapshot.get("redirect")}"
            val type = "${snapshot.get("type")}"
            // Only the List type is checked, not its elements.
            val topic = snapshot.get("topic") as List<String>?
            val body = "${snapshot.get("body")}"

            // document id
            val id = snapshot.id

            return Notification(
                id, time, title, redirect, type, topic, body
            )
        }
    }
}
