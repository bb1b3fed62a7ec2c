package quizresult;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.quiz.result.QuizResultFragment;

/**
 * Buttons of the score screen: 0 (next) and 2 (the cup) open the review of the answers, 1 (the
 * toolbar's back) closes the quiz.
 */
public final class QuizResultClickListener implements View.OnClickListener {
    private final QuizResultFragment fragment;
    private final int action;

    public QuizResultClickListener(QuizResultFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 1) {
            fragment.requireActivity().finish();
        } else {
            NavHostFragment.findNavController(fragment).navigate(R.id.action_quizResultFragment_to_quizAnswerFragment);
        }
    }
}
