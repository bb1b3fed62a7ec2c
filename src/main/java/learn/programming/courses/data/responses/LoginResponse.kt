/*
 * Bundles a token, its expiry as text, a success flag and a User.
 */
package learn.programming.courses.data.responses

data class LoginResponse(
    val expiresIn: String,
    val success: Boolean,
    val token: String,
    val user: User
)
