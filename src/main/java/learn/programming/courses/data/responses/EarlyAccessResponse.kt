/*
 * Carries a message, a success flag and an unlocked-module string together.
 */
package learn.programming.courses.data.responses

data class EarlyAccessResponse(
    val message: String,
    val success: Boolean,
    val unlockModule: String
)
