/*
 * Wraps this package's Data payload, meaning the next-unit fields, together with a success flag.
 */
package learn.programming.courses.data.responses.getnext

data class NextUnitResponse(
    val data: Data,
    val success: Boolean
)
