package learn.programming.courses.data.responses

import com.google.firebase.firestore.b_2

/**
 * Fields are nullable, but toNotification fills every one except where a cast throws.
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
        fun b_2.toNotification(): Notification {
            // Throws when the value is null or not a Long.
            val time = b("time") as Long
            // A null value becomes the text "null" here, never a null String.
            val title = "${b("title")}"
            val redirect = "${b("redirect")}"
            val type = "${b("type")}"
            // Only the List type is checked, not its elements.
            val topic = b("topic") as List<String>
            val body = "${b("body")}"

            // document id
            val id = this.b.B.p()

            return Notification(
                id, time, title, redirect, type, topic, body
            )
        }
    }
}
