package app.quiz.answer;

import androidx.recyclerview.widget.DiffUtil;

import learn.programming.courses.data.responses.quiz.QuizQuestionIdArray;

// Never reports two items as equal, so every submitted list is rebound in full.
public final class QuestionDiffCallback extends DiffUtil.ItemCallback<QuizQuestionIdArray> {
    /**
     * Holds no state, so one shared instance is enough for every question list.
     */
    public static final QuestionDiffCallback INSTANCE = new QuestionDiffCallback();

    @Override
    public boolean areItemsTheSame(final QuizQuestionIdArray oldItem, final QuizQuestionIdArray newItem) {
        // A constant false means nothing about the question object is compared, including its
        // stored answer.
        return false;
    }

    @Override
    public boolean areContentsTheSame(final QuizQuestionIdArray oldItem, final QuizQuestionIdArray newItem) {
        return false;
    }
}
