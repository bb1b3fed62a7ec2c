/*
 * Renders quiz questions, one per item, in one of two layouts chosen by question type:
 * fill-in-the-blank text around an input field, or multiple choice with rich text, code blocks and
 * a nested option list. Question HTML is split at code-block tags. Text parts go through
 * Html.fromHtml, and code parts are entity-decoded and shown in a CodeView with JavaScript
 * highlighting and the Monokai theme. Each holder keeps a reference to the question it currently
 * shows. Its option callback and text watcher write the user's answer onto that question, then
 * pass it, with the chosen index or the typed text, to the callback given to the adapter.
 */
package app.quiz.answer;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import app.ui.binding.FragmentQuestionPageBinding;
import app.ui.binding.QuizContentBinding;

import androidx.viewbinding.ViewBindings;

import io.github.kbiakov.codeview.CodeView;

import java.util.ArrayList;
import java.util.List;

import learn.programming.courses.data.responses.quiz.QuizOption;
import learn.programming.courses.data.responses.quiz.QuizQuestionIdArray;
import learn.programming.courses.phitron.R;

import io.github.kbiakov.codeview.adapters.Options;

import io.github.kbiakov.codeview.highlight.ColorTheme;

public final class QuizQuestionAdapter extends ListAdapter<QuizQuestionIdArray, QuizQuestionAdapter.QuestionViewHolder> {
    /**
     * Passed to every holder for inflating content views and building CodeView options.
     */
    public final Context context;
    /**
     * Receives the question, an option index and the typed blank text. Choices send the index with
     * null text, and typed blanks send index 0 with the text.
     */
    public final Function3<QuizQuestionIdArray, Integer, String, Unit> onChangeOption;

    @Override
    public QuestionViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_question_page, parent, false);
        // Seven views are looked up in turn, and missingId is set before each lookup. When one
        // fails, the thrown message names the first view absent from the layout.
        int missingId = R.id.editTextBlank;
        EditText editTextBlank = (EditText) ViewBindings.findChildViewById(inflate, R.id.editTextBlank);
        if (editTextBlank != null) {
            missingId = R.id.fillInTheBlank;
            Flow fillInTheBlank = (Flow) ViewBindings.findChildViewById(inflate, R.id.fillInTheBlank);
            if (fillInTheBlank != null) {
                missingId = R.id.mcq_view_container;
                LinearLayout mcqViewContainer = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.mcq_view_container);
                if (mcqViewContainer != null) {
                    missingId = R.id.recyclerViewQuizOptions;
                    RecyclerView recyclerViewQuizOptions = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.recyclerViewQuizOptions);
                    if (recyclerViewQuizOptions != null) {
                        missingId = R.id.textViewBlankFirstPart;
                        TextView textViewBlankFirstPart = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewBlankFirstPart);
                        if (textViewBlankFirstPart != null) {
                            missingId = R.id.textViewBlankSecondPart;
                            TextView textViewBlankSecondPart = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewBlankSecondPart);
                            if (textViewBlankSecondPart != null) {
                                missingId = R.id.textViewQuizCount;
                                TextView textViewQuizCount = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewQuizCount);
                                if (textViewQuizCount != null) {
                                    // The inflated root is cast to ScrollView, so the layout's
                                    // top-level view must be one.
                                    FragmentQuestionPageBinding binding = new FragmentQuestionPageBinding((ScrollView) inflate, editTextBlank, fillInTheBlank, mcqViewContainer, recyclerViewQuizOptions, textViewBlankFirstPart, textViewBlankSecondPart, textViewQuizCount);
                                    return new QuestionViewHolder(this.context, binding, this.onChangeOption);
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(final QuestionViewHolder holder, final int position) {
        final QuizQuestionIdArray question = this.getItem(position);
        // Set first, so that the option callback and the text watcher act on this question even
        // while the rest of the bind runs.
        holder.question = question;
        // Numbering is 1-based: position 0 shows "1.".
        holder.binding.textViewQuizCount.setText((position + 1) + ".");
        // Any type other than the exact string fill-in-the-blank is rendered as multiple choice.
        final boolean b = "fill-in-the-blank".equals(question.getType());
        if (b) {
            // Visibility 8 is GONE and 0 is VISIBLE.
            holder.binding.recyclerViewQuizOptions.setVisibility(8);
            holder.binding.fillInTheBlank.setVisibility(0);
            // Even parts are HTML text, odd parts are the contents of code blocks.
            final List<String> list = StringsKt.split(question.getQuestion(), new String[] { "<pre class=\"ql-syntax\" spellcheck=\"false\">", "</pre>" }, false, 0);
            final LinearLayout mcqViewContainer = (LinearLayout) holder.binding.mcqViewContainer;
            final LayoutInflater from = LayoutInflater.from(holder.context);
            // Cleared first, so a rebind does not append a second copy of the code views.
            mcqViewContainer.removeAllViews();
            final int size = list.size();
            String fullQuestionCodeFirstPart = "";
            String fullQuestionCodeSecondPart = "";
            // Text parts are joined into one string and code parts into another, with no
            // separator. Example: "A<pre…>x</pre>B<pre…>y</pre>" yields the text "AB" and the code
            // "xy".
            for (int index = 0; index < size; index++) {
                if (index % 2 == 0) {
                    fullQuestionCodeFirstPart = fullQuestionCodeFirstPart + list.get(index);
                }
                else {
                    fullQuestionCodeSecondPart = fullQuestionCodeSecondPart + list.get(index);
                }
            }
            // Only these entities are turned back into characters, &amp; last. &nbsp; becomes two
            // spaces.
            final String replace = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(fullQuestionCodeSecondPart, "&lt;", "<", false), "&gt;", ">", false), "&nbsp;", "  ", false), "&quot;", "\"", false), "&amp;", "&", false);
            // When the decoded code is empty, the code container is hidden; otherwise one CodeView
            // holds all of the question's code. Example: "&amp;lt;" passes the earlier
            // replacements unchanged and ends as "&lt;".
            if ("".equals(replace)) {
                final LinearLayout mcqViewContainer2 = (LinearLayout) holder.binding.mcqViewContainer;
                mcqViewContainer2.setVisibility(8);
            }
            else {
                final QuizContentBinding inflate = QuizContentBinding.inflate(from, null, false);
                final CodeView content = (CodeView) inflate.content;
                // Each CodeView gets fresh options, set to JavaScript and Monokai, before its code
                // is assigned.
                final Options options = new Options(holder.context);
                options.withLanguage("js");
                options.withTheme(ColorTheme.MONOKAI);
                content.setOptions(options);
                ((CodeView) inflate.content).setCode(replace);
                mcqViewContainer.addView(inflate.getRoot());
            }
            CharSequence fromHtml;
            // Flag 63 is FROM_HTML_MODE_COMPACT. Before API 24 the one-argument form is used.
            if (Build.VERSION.SDK_INT >= 24) {
                fromHtml = Html.fromHtml(fullQuestionCodeFirstPart, 63);
            }
            else {
                fromHtml = Html.fromHtml(fullQuestionCodeFirstPart);
            }
            // The blank marker must be present in the parsed text: otherwise indexOf returns -1
            // and subSequence throws. The second part starts 19 characters past the match, which
            // is the marker's length. Example: for "x = {{__blank_field__}};" the parts are "x = "
            // and ";".
            final CharSequence blankFirstPart = fromHtml.subSequence(0, StringsKt.indexOf(fromHtml, "{{__blank_field__}}", 0, false));
            final CharSequence blankSecondPart = fromHtml.subSequence(StringsKt.indexOf(fromHtml, "{{__blank_field__}}", 0, false) + 19, fromHtml.length());
            holder.binding.textViewBlankFirstPart.setText(blankFirstPart);
            holder.binding.textViewBlankSecondPart.setText(blankSecondPart);
            ((EditText) holder.binding.editTextBlank).setText(question.getUserBlank());
            return;
        }
        // The multiple-choice path undoes any hiding of the code container done for a blank
        // question.
        holder.binding.fillInTheBlank.setVisibility(8);
        holder.binding.recyclerViewQuizOptions.setVisibility(0);
        final LinearLayout mcqViewContainer3 = (LinearLayout) holder.binding.mcqViewContainer;
        mcqViewContainer3.setVisibility(0);
        final List<String> list2 = StringsKt.split(question.getQuestion(), new String[] { "<pre class=\"ql-syntax\" spellcheck=\"false\">", "</pre>" }, false, 0);
        final LinearLayout mcqViewContainer4 = (LinearLayout) holder.binding.mcqViewContainer;
        final LayoutInflater from2 = LayoutInflater.from(holder.context);
        // Views from the previous bind are removed, so the parts are not added twice.
        mcqViewContainer4.removeAllViews();
        final int size2 = list2.size();
        for (int partIndex = 0; partIndex < size2; partIndex++) {
            final String questionSourceCode = list2.get(partIndex);
            // Entities are decoded for code parts. Text parts are left to the HTML parser.
            final String replace2 = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(questionSourceCode, "&lt;", "<", false), "&gt;", ">", false), "&nbsp;", "  ", false), "&quot;", "\"", false), "&amp;", "&", false);
            // Each part gets its own view in split order, so the question's sequence of text and
            // code is kept. Even parts become TextViews parsed from the raw HTML, and odd parts
            // become CodeViews.
            if (partIndex % 2 == 0) {
                final QuizContentBinding inflateText = QuizContentBinding.inflateText(from2, null, false);
                final TextView content2 = (TextView) inflateText.content;
                CharSequence fromHtml2;
                if (Build.VERSION.SDK_INT >= 24) {
                    fromHtml2 = Html.fromHtml(questionSourceCode, 63);
                }
                else {
                    fromHtml2 = Html.fromHtml(questionSourceCode);
                }
                content2.setText(fromHtml2);
                mcqViewContainer4.addView(inflateText.getRoot());
            }
            else {
                final QuizContentBinding inflate2 = QuizContentBinding.inflate(from2, null, false);
                final CodeView content3 = (CodeView) inflate2.content;
                final Options options2 = new Options(holder.context);
                options2.withLanguage("js");
                options2.withTheme(ColorTheme.MONOKAI);
                content3.setOptions(options2);
                ((CodeView) inflate2.content).setCode(replace2);
                mcqViewContainer4.addView(inflate2.getRoot());
            }
        }
        // Options are rebuilt on every bind, and each index follows list order. The selection
        // stored on the question is shown again, as the blank's stored text is.
        final ArrayList<QuizOption> list4 = new ArrayList<QuizOption>();
        int optionIndex = 0;
        for (String option : question.getOptions()) {
            // An option is selected when its list index equals the question's stored choice.
            // Example: a stored 2 marks the third option.
            list4.add(new QuizOption(option, optionIndex, Integer.valueOf(optionIndex).equals(question.getUserSelected())));
            ++optionIndex;
        }
        // Each submit is a new list, and with a diff callback that never matches items, every row
        // is rebound.
        holder.optionAdapter.submitList(list4);
    }

    public QuizQuestionAdapter(final Context context, final Function3<? super QuizQuestionIdArray, ? super Integer, ? super String, Unit> onChangeOption) {
        super(QuestionDiffCallback.INSTANCE);
        this.context = context;
        // The callback is cast to its exact generic type and is only handed on to holders when
        // they are created.
        this.onChangeOption = (Function3<QuizQuestionIdArray, Integer, String, Unit>) onChangeOption;
    }

    // Every position gets its own view type, so a holder is never reused for another question.
    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    public final class QuestionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Replaced on every bind. It is null until the first bind, and while it is null both
         * listeners do nothing.
         */
        public QuizQuestionIdArray question;
        public Context context;
        public final FragmentQuestionPageBinding binding;
        /**
         * One option adapter per holder, created once and refilled on each multiple-choice bind.
         */
        public QuizOptionAdapter optionAdapter;

        public QuestionViewHolder(final Context context, final FragmentQuestionPageBinding binding, final Function3<? super QuizQuestionIdArray, ? super Integer, ? super String, Unit> onChangeOption) {
            super(binding.getRoot());
            this.context = context;
            this.binding = binding;
            // Called with the tapped option's index. It stores the index on the bound question,
            // then reports it with null text.
            final class OptionChangeLambda extends Lambda<Unit> implements Function1<Integer, Unit> {
                OptionChangeLambda() {
                    super(1);
                }

                @Override
                public Unit invoke(Integer index) {
                    int intValue = index.intValue();
                    QuizQuestionIdArray currentQuestion = QuestionViewHolder.this.question;
                    if (currentQuestion != null) {
                        // The choice is written to the question before the callback runs, so the
                        // callback sees the updated question.
                        currentQuestion.setUserSelected(intValue);
                        onChangeOption.invoke(currentQuestion, intValue, null);
                        Log.d("Refreshing", "insidePager => " + currentQuestion);
                    }
                    return Unit.INSTANCE;
                }
            }
            this.optionAdapter = new QuizOptionAdapter(new OptionChangeLambda());
            ((RecyclerView) binding.recyclerViewQuizOptions).setAdapter(this.optionAdapter);
            ((RecyclerView) binding.recyclerViewQuizOptions).setHasFixedSize(true);
            ((EditText) binding.editTextBlank).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Non-blank input is stored and reported. Clearing the field stores an empty
                    // answer.
                    if (!StringsKt.isBlank(((EditText) QuestionViewHolder.this.binding.editTextBlank).getText().toString())) {
                        // Every change that leaves a non-blank value reports the full current
                        // text. Example: typing "abc" makes three calls, with "a", "ab" and "abc".
                        QuizQuestionIdArray currentQuestion = QuestionViewHolder.this.question;
                        if (currentQuestion != null) {
                            currentQuestion.setUserBlank(((EditText) QuestionViewHolder.this.binding.editTextBlank).getText().toString());
                            onChangeOption.invoke(currentQuestion, 0, ((EditText) QuestionViewHolder.this.binding.editTextBlank).getText().toString());
                            Log.d("Refreshing", "insidePager => " + currentQuestion);
                        }
                    } else {
                        // No callback is made here, so the owner is not told the answer was
                        // cleared. The stored value changes only if it held non-blank text.
                        QuizQuestionIdArray currentQuestion = QuestionViewHolder.this.question;
                        if (currentQuestion != null && currentQuestion.getUserBlank() != null && !StringsKt.isBlank(currentQuestion.getUserBlank())) {
                            currentQuestion.setUserBlank("");
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
            });
        }
    }

}
