/*
 * Wraps the post package's Data payload, not the getnext one, with a success flag.
 */
package learn.programming.courses.data.responses.post

data class PostUnitResponse(
    val data: Data,
    val success: Boolean
)
