package app.quiz.answer;

import androidx.recyclerview.widget.DiffUtil;

import learn.programming.courses.data.responses.quiz.QuizOption;

// Never reports two items as equal, so every submitted list is rebound in full.
public final class QuizOptionDiffCallback extends DiffUtil.ItemCallback<QuizOption> {
    /**
     * Holds no state, so one shared instance serves every option list.
     */
    public static final QuizOptionDiffCallback INSTANCE = new QuizOptionDiffCallback();

    @Override
    public boolean areItemsTheSame(final QuizOption oldItem, final QuizOption newItem) {
        // Since selectOption changes flags on the existing items, a content comparison would see
        // no difference. False forces the rebind.
        return false;
    }

    @Override
    public boolean areContentsTheSame(final QuizOption oldItem, final QuizOption newItem) {
        return false;
    }

}
