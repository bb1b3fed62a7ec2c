/*
 * Carries one token string; as a data class it gets value equality and copy.
 */
package learn.programming.courses.data.responses.fcm

data class TokenRequest(
    val token: String
)
