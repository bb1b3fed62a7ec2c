/*
 * An answer choice with its position and a mutable selection flag, which starts false.
 */
package learn.programming.courses.data.responses.quiz

data class QuizOption(
    val option:String,
    val index:Int,
    var userSelected:Boolean = false
)
