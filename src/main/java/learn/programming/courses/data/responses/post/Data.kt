/*
 * Pairs a DataX record with an integer index and a name string.
 */
package learn.programming.courses.data.responses.post

data class Data(
    val data: DataX,
    val index: Int,
    val name: String
)
