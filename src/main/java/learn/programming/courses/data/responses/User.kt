/*
 * Holds user fields; only email, fullName and notificationTopic are non-null, and only
 * notificationTopic is read-only.
 */
package learn.programming.courses.data.responses

data class User(
    var _id: String?,
    var email: String,
    var fullName: String,
    var phone: String?,
    var role: String?,
    var status: String?,
    var profileImage: String?,
    val notificationTopic: List<String>,
)
