/*
 * Wraps a single User under a property named data, backtick-quoted.
 */
package learn.programming.courses.data.responses

data class UserResponse(
    val `data`: User,
)
