package learn.programming.courses.data.responses

import com.google.firebase.firestore.DocumentSnapshot

/**
 * Fields are nullable; toNotification leaves each one null when the document lacks it.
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
            // A missing value stays null; any other value becomes its text.
            val title = snapshot.get("title")?.toString()
            val redirect = snapshot.get("redirect")?.toString()
            val type = snapshot.get("type")?.toString()
            // Only the List type is checked, not its elements.
            val topic = snapshot.get("topic") as List<String>?
            val body = snapshot.get("body")?.toString()

            // document id
            val id = snapshot.id

            return Notification(
                id, time, title, redirect, type, topic, body
            )
        }
    }
}
