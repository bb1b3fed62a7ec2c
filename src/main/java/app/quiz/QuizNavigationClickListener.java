/*
 * Handles two quiz screen buttons, chosen by action: 0 steps through the question pager or, past
 * the last page, submits the answers, and any other value goes back like the system back button.
 * Submission reads the question list and the quiz and unit ids from the fragment's shared view
 * model, turns each question into a Quiz answer and starts a QuizUnlocker with the fragment's view
 * model and the built request.
 */
package app.quiz;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.util2.AppUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import learn.programming.courses.data.responses.quiz.QuizQuestionIdArray;
import learn.programming.courses.data.responses.quiz.request.Quiz;
import learn.programming.courses.data.responses.quiz.request.QuizRequest;
import learn.programming.courses.ui.quiz.question.QuizFragment;

public final class QuizNavigationClickListener implements View.OnClickListener {
    public final int action;
    public final QuizFragment fragment;

    public QuizNavigationClickListener(QuizFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        switch (action) {
            case 0: {
                // Moves to the next question, or submits the answers after the last one
                int nextItem = fragment.getBinding().viewPagerQuestion.getCurrentItem() + 1;
                AppCompatButton buttonQuizSubmit = fragment.getBinding().buttonQuizSubmit;
                AppUtilsKt.setEnabledWithAlpha(buttonQuizSubmit, false);
                // With 5 questions: on page 3 nextItem is 4, so the pager moves and, since 4 + 1
                // reaches 5, the button reads "Submit"; on page 4 nextItem is 5 and the answers
                // are sent.
                if (nextItem < fragment.quizPagerAdapter.getItemCount()) {
                    fragment.getBinding().viewPagerQuestion.setCurrentItem(nextItem);
                    if (nextItem + 1 >= fragment.quizPagerAdapter.getItemCount()) {
                        fragment.getBinding().buttonQuizSubmit.setText("Submit");
                    }
                } else {
                    // If the list was never loaded this is null, and the press does nothing beyond
                    // the button change above.
                    List<QuizQuestionIdArray> questions = fragment.getSharedViewModel().questionIds.getValue();
                    if (questions != null) {
                        ArrayList<Quiz> quizzes = new ArrayList<>();
                        String quizId = fragment.getSharedViewModel().quizId.getValue();
                        String unitId = fragment.getSharedViewModel().unitId.getValue();
                        for (QuizQuestionIdArray question : questions) {
                            Quiz quiz;
                            // Fill-in-the-blank answers carry the typed text and a null selection;
                            // every other type carries the selected index and null text.
                            if (Intrinsics.areEqual(question.getType(), "fill-in-the-blank")) {
                                String id = question.get_id();
                                String userBlank = question.getUserBlank();
                                quiz = new Quiz(id, null, userBlank);
                            } else {
                                String id = question.get_id();
                                Integer userSelected = question.getUserSelected();
                                quiz = new Quiz(id, userSelected, null);
                            }
                            quizzes.add(quiz);
                        }
                        try {
                            // A null quiz or unit id makes checkNotNull throw, which lands in the
                            // catch and shows the toast instead of sending.
                            Intrinsics.checkNotNull(quizId);
                            Intrinsics.checkNotNull(unitId);
                            QuizRequest request = new QuizRequest(quizId, quizzes, unitId);
                            QuizViewModel viewModel = fragment.getViewModel();
                            new QuizUnlocker(viewModel, request).start();
                        } catch (Exception e) {
                            Toast.makeText(fragment.requireContext(), "Something went wrong. try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
            default:
                // Every action other than 0 takes this path.
                fragment.requireActivity().onBackPressed();
                break;
        }
    }
}
