/*
 * Reacts to quiz screen events for a QuizFragment. As a LiveData observer, action 0 follows the
 * question-loading Resource and switches between the progress bar and the question pager. Any
 * other action treats the value as a finished flag and opens the result screen when it is true. As
 * a completion listener it keeps the ReviewInfo from a successful review request on the fragment.
 */
package app.quiz;

import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.play.core.review.ReviewInfo;

import java.util.List;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.navigation.fragment.NavHostFragment;

import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.responses.quiz.QuizQuestionIdArray;
import learn.programming.courses.data.responses.quiz.QuizUnitResponse;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.quiz.question.QuizFragment;

public final class QuizObserver implements Observer, OnCompleteListener<ReviewInfo> {
    public final int action;
    public final QuizFragment fragment;

    public QuizObserver(QuizFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // A failed task leaves the fragment's reviewInfo as it was.
        if (task.isSuccessful()) {
            Object result = task.getResult();
            fragment.reviewInfo = (ReviewInfo) result;
        }
    }

    @Override
    public void onChanged(Object obj) {
        switch (action) {
            case 0: {
                Resource resource = (Resource) obj;
                if (resource instanceof Resource.Success) {
                    // The list goes into the shared view model, where the navigation listener
                    // later reads it to build the submission, and into the pager adapter.
                    List<QuizQuestionIdArray> quizQuestionIdArray = ((QuizUnitResponse) ((Resource.Success) resource)
                            .getValue()).getData().get0().getQuizQuestionIdArray();
                    fragment.getSharedViewModel().questionIds.setValue(quizQuestionIdArray);
                    fragment.quizPagerAdapter.submitList(quizQuestionIdArray);
                    View progressBar = fragment.getBinding().progressBar;
                    progressBar.setVisibility(View.GONE);
                    View viewPagerQuestion = fragment.getBinding().viewPagerQuestion;
                    viewPagerQuestion.setVisibility(View.VISIBLE);
                    Log.i("quiz", "called");
                } else {
                    if (resource instanceof Resource.Loading) {
                        View progressBar = fragment.getBinding().progressBar;
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        // Resource types other than Success, Loading and Failure change nothing.
                        if (!(resource instanceof Resource.Failure)) {
                            return;
                        }
                        View progressBar = fragment.getBinding().progressBar;
                        progressBar.setVisibility(View.GONE);
                    }
                    // Both Loading and Failure hide the pager; only Loading keeps the spinner
                    // visible.
                    View viewPagerQuestion = fragment.getBinding().viewPagerQuestion;
                    viewPagerQuestion.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                Boolean finished = (Boolean) obj;
                // Null and false both leave the screen as it is.
                if (finished != null && finished) {
                    NavHostFragment.findNavController(fragment).navigate(R.id.action_quizFragment_to_quizResultFragment);
                }
                return;
            }
        }
    }
}
