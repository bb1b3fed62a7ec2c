/*
 * Shows a question's answer options as radio rows and keeps the selection on the option last
 * tapped. Each row's holder records the option it was last bound to. Taps on the row or on its
 * radio button go through OptionClickListener, which reports the index to the owner's callback and
 * then calls selectOption. selectOption resets the selected flags on the current list and submits
 * that list again.
 */
package app.quiz.answer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

import learn.programming.courses.data.responses.quiz.QuizOption;
import learn.programming.courses.phitron.R;

import app.ui.binding.CourseCardBinding;

import androidx.viewbinding.ViewBindings;

public final class QuizOptionAdapter extends ListAdapter<QuizOption, QuizOptionAdapter.OptionViewHolder> {
    public final Function1<Integer, Unit> onOptionChange;

    @Override
    public OptionViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_option_item, parent, false);
        // missingId tracks the lookup in progress, so the exception below names the first view the
        // layout lacks.
        int missingId = R.id.cardViewOption;
        CardView cardViewOption = (CardView) ViewBindings.findChildViewById(inflate, R.id.cardViewOption);
        if (cardViewOption != null) {
            ConstraintLayout root = (ConstraintLayout) inflate;
            RadioButton textViewOption = (RadioButton) ViewBindings.findChildViewById(inflate, R.id.textViewOption);
            if (textViewOption != null) {
                // The root layout fills two slots, and the radio button goes in the field that is
                // later read as third.
                CourseCardBinding binding = new CourseCardBinding(root, cardViewOption, root, textViewOption);
                return new OptionViewHolder(binding, this.onOptionChange);
            }
            missingId = R.id.textViewOption;
        }
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, final int position) {
        final QuizOption option = this.getItem(position);
        // Stored for the click listeners, which read it when tapped rather than capturing the
        // option when they are created.
        holder.selectedOption = option;
        ((RadioButton) holder.getBinding().third).setText(option.getOption());
        // The row's activated state and the radio's checked state both mirror the option's
        // selected flag.
        holder.getBinding().getTypedRoot().setActivated(option.getUserSelected());
        ((RadioButton) holder.getBinding().third).setChecked(option.getUserSelected());
    }

    /**
     * Marks the tapped option and unmarks the rest by changing the items in place, then resubmits
     * the list so the rows are rebound. Example: with options 0 to 3 and a tap on 2, only index 2
     * ends up selected.
     */
    public final void selectOption(final QuizOption option) {
        List<QuizOption> currentList = this.getCurrentList();
        for (QuizOption quizOption : currentList) {
            quizOption.setUserSelected(quizOption.getIndex() == option.getIndex());
        }
        this.submitList(currentList);
    }

    public QuizOptionAdapter(final Function1<? super Integer, Unit> function) {
        super(QuizOptionDiffCallback.INSTANCE);
        this.onOptionChange = (Function1<Integer, Unit>) function;
    }

    public final class OptionViewHolder extends RecyclerView.ViewHolder {
        public QuizOption selectedOption;
        private final CourseCardBinding binding;

        public final CourseCardBinding getBinding() {
            return this.binding;
        }

        public OptionViewHolder(final CourseCardBinding binding, final Function1<? super Integer, Unit> onOptionChange) {
            super(binding.getTypedRoot());
            this.binding = binding;
            // Both listeners share this holder, so a tap on the row or on the radio button takes
            // the same path with the option currently bound.
            binding.getTypedRoot().setOnClickListener(new OptionClickListener(this, onOptionChange, QuizOptionAdapter.this, 0));
            ((RadioButton) binding.third).setOnClickListener(new OptionClickListener(this, onOptionChange, QuizOptionAdapter.this, 1));
        }

    }
}
