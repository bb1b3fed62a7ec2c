/*
 * Wraps a single non-null Doc in the _doc property.
 */
package learn.programming.courses.data.responses.assignment

data class Data(
    val _doc: Doc,
)
