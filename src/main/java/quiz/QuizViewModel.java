package quiz;

import androidx.lifecycle.a1_2;
import androidx.lifecycle.k0_2;

import java.util.List;

import learn.programming.courses.data.responses.quiz.QuizQuestionIdArray;
import learn.programming.courses.data.responses.quiz.result.QuizResultResponse;

/**
 * All six fields are final and created with the instance. Nothing here ties their values to one
 * another.
 */
public final class QuizViewModel extends a1_2 {
    public final k0_2<String> message = new k0_2<>();
    public final k0_2<String> subtitle = new k0_2<>();
    public final k0_2<String> title = new k0_2<>();
    public final k0_2<Boolean> completed = new k0_2<>();
    public final k0_2<List<QuizQuestionIdArray>> questionIds = new k0_2<>();
    public final k0_2<QuizResultResponse> result = new k0_2<>();
}
