/*
 * Keeps the repository and two LiveData holders for the quiz screen, one for the quiz unit load
 * and one for the unlock result, each wrapped in a Resource carrying its loading, success or
 * failure state.
 */
package app.quiz;


import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.repository.UserRepository;
import learn.programming.courses.data.responses.quiz.QuizUnitResponse;
import learn.programming.courses.data.responses.quiz.quizUnlockResponse.QuizUnlockResponse;

import ui.base.BaseViewModel;

public final class QuizViewModel extends BaseViewModel {
    public final UserRepository repository;
    public final androidx.lifecycle.MutableLiveData<Resource<QuizUnitResponse>> unitLiveData;
    public final androidx.lifecycle.MutableLiveData<Resource<QuizUnlockResponse>> unlockLiveData;

    public QuizViewModel(UserRepository repository) {
        super(repository);
        this.repository = repository;
        // Both start with no value, so observers run only once something is posted.
        this.unitLiveData = new androidx.lifecycle.MutableLiveData<Resource<QuizUnitResponse>>();
        this.unlockLiveData = new androidx.lifecycle.MutableLiveData<Resource<QuizUnlockResponse>>();
    }
}
