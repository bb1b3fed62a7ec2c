/*
 * A question with its option texts and correctIndex. Only userSelected and userBlank are var and
 * nullable, so answers can be stored on the instance.
 */
package learn.programming.courses.data.responses.quiz

data class QuizQuestionIdArray(
    val __v: Int,
    val _id: String,
    val correctIndex: Int,
    val courseId: String,
    val created_at: String,
    val module: String,
    val options: List<String>,
    val question: String,
    val type: String,
    val unitId: String,
    val updated_at: String,
    var userSelected: Int?,
    var userBlank: String?
)
