/*
 * Pairs a name with a value of type X0, stored under a field named with a digit.
 */
package learn.programming.courses.data.responses.quiz

data class Data(
    val `0`: X0,
    val name: String
)
