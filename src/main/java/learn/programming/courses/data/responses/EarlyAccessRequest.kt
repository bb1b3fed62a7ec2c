/*
 * Pairs a module identifier with a course identifier as one immutable value.
 */
package learn.programming.courses.data.responses

data class EarlyAccessRequest(
    val moduleId: String,
    val courseId: String
)
