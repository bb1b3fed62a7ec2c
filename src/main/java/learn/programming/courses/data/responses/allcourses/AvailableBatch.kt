/*
 * Describes a batch with an Int price; registration start and end dates are kept as plain strings.
 */
package learn.programming.courses.data.responses.allcourses

data class AvailableBatch(
    val _id: String,
    val name: String,
    val price: Int,
    val registrationEndDate: String,
    val registrationStartDate: String,
    val thumbnail: String
)
