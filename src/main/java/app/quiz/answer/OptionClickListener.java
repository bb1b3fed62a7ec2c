/*
 * Forwards a tap on an option row to the quiz. It reports the bound option's index through the
 * callback, then asks the adapter to make that option the selected one. The option is read from
 * the holder at click time, so one listener serves every rebind of its row; before the first bind
 * a tap does nothing.
 */
package app.quiz.answer;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import learn.programming.courses.data.responses.quiz.QuizOption;

public final class OptionClickListener implements View.OnClickListener {
    public final int sourceId;
    public final QuizOptionAdapter.OptionViewHolder holder;
    public final Function1<? super Integer, Unit> onOptionChange;
    public final QuizOptionAdapter adapter;

    public OptionClickListener(final QuizOptionAdapter.OptionViewHolder optionViewHolder, final Function1<? super Integer, Unit> function1, final QuizOptionAdapter quizOptionAdapter, final int sourceId) {
        this.sourceId = sourceId;
        this.holder = optionViewHolder;
        this.onOptionChange = function1;
        this.adapter = quizOptionAdapter;
    }

    @Override
    public final void onClick(final View it) {
        // Both sourceId values take the same path. The value only tells the row apart from its
        // radio button as the click source.
        switch (this.sourceId) {
            case 0: {
                QuizOption option = this.holder.selectedOption;
                if (option != null) {
                    // The callback runs before selectOption, so the question's stored choice
                    // changes before the rows are redrawn.
                    this.onOptionChange.invoke(option.getIndex());
                    this.adapter.selectOption(option);
                }
                return;
            }
            default: {
                QuizOption option = this.holder.selectedOption;
                if (option != null) {
                    this.onOptionChange.invoke(option.getIndex());
                    this.adapter.selectOption(option);
                }
                return;
            }
        }
    }

}
