/*
 * Holds a quiz screen's state as public MutableLiveData fields and has no methods of its own, so
 * other code sets the values and observes changes directly. As a ViewModel, it outlives
 * configuration changes of its owner.
 */
package quiz;

import androidx.lifecycle.ViewModel;

import java.util.List;

import learn.programming.courses.data.responses.quiz.QuizQuestionIdArray;
import learn.programming.courses.data.responses.quiz.result.QuizResultResponse;

public final class QuizViewModel extends ViewModel {
    /**
     * Each field is created without an initial value, so it reads null until something is set.
     */
    public final androidx.lifecycle.MutableLiveData<String> message = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<String> subtitle = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<String> title = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Boolean> completed = new androidx.lifecycle.MutableLiveData<>();
    /**
     * Each update replaces the whole list, so observers receive the complete set of question ids
     * every time.
     */
    public final androidx.lifecycle.MutableLiveData<List<QuizQuestionIdArray>> questionIds = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<String> quizId = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<String> unitId = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<QuizResultResponse> result = new androidx.lifecycle.MutableLiveData<>();
}
