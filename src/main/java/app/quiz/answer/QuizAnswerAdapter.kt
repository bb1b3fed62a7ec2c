/*
 * Renders a review list of quiz questions, where each row is a map holding the question under
 * "question" and the user's result under "answer". Each bind splits the question HTML around pre
 * code blocks and rebuilds it as alternating text views and syntax-highlighted code views.
 * Fill-in-the-blank rows show the typed answer in green or red beside the accepted answers. Other
 * rows show up to five options as radio buttons, marking the wrong pick if there is one and
 * otherwise the correct option. Every position is its own view type, so a holder is only rebound
 * at the position it was created for.
 */
package app.quiz.answer

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.QuizAnswerItemBinding
import app.ui.binding.QuizContentBinding
import coil.load
import io.github.kbiakov.codeview.CodeView
import io.github.kbiakov.codeview.adapters.Options
import io.github.kbiakov.codeview.highlight.ColorTheme
import learn.programming.courses.data.responses.quiz.QuizQuestionIdArray
import learn.programming.courses.data.responses.quiz.result.Quiz
import learn.programming.courses.phitron.R

/**
 * The adapter's own context, not the parent's, is handed to every holder and is later used to
 * inflate question parts and to build CodeView options.
 */
class QuizAnswerAdapter(val context: Context) : ListAdapter<Map<String, Any?>, QuizAnswerAdapter.QuizAnswerHolder>(MapDiffCallback.INSTANCE) {
    inner class QuizAnswerHolder(var context : Context, val binding: QuizAnswerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Assigned on every bind to the map shown at this position; because it is lateinit,
         * reading it before the first bind throws.
         */
        lateinit var item: Map<String, Any?>
    }

    /**
     * The parent's inflater builds the row, but the holder keeps the adapter context for the views
     * inflated during binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuizAnswerHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return QuizAnswerHolder(context, QuizAnswerItemBinding.inflate(layoutInflater, parent, false))
    }

    /**
     * Returning the position gives every row its own view type, so the recycled view pool only
     * hands a holder back to that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: QuizAnswerHolder, position: Int) {
        val map = getItem(position)
        holder.item = map
        holder.binding.textViewQCount.text = "${position + 1}."

        // All radio controls start hidden on each bind; only the multiple-choice branch shows the
        // group and the buttons that have an option.
        holder.binding.radioGroupQuiz.isGone = true
        holder.binding.radioButtonOption1.isGone = true
        holder.binding.radioButtonOption2.isGone = true
        holder.binding.radioButtonOption3.isGone = true
        holder.binding.radioButtonOption4.isGone = true
        holder.binding.radioButtonOption5.isGone = true

        // The map must hold a QuizQuestionIdArray under "question" or the cast throws; "answer"
        // may be absent or null, meaning there is no result for this question.
        val quizAnswer = map["answer"] as Quiz?
        val quizQuestionArray = map["question"] as QuizQuestionIdArray

        if (quizQuestionArray.type == "fill-in-the-blank") {
            holder.binding.linearCorrect.isGone = true
            holder.binding.fb.isGone = false
            // Splitting on both the opening pre tag and the closing tag gives alternating pieces;
            // "A<pre ...>x</pre>B" becomes ["A", "x", "B"].
            val codeTextList = quizQuestionArray.question.split("<pre class=\"ql-syntax\" spellcheck=\"false\">", "</pre>")
            val container = holder.binding.codeViewContainer
            val inflater = LayoutInflater.from(holder.context)
            // Old parts are removed first, so rebinding does not stack a second copy of the
            // question.
            container.removeAllViews()
            // Even parts are HTML text, odd parts are the code blocks that were inside <pre> tags
            for (i in codeTextList.indices) {
                // CodeView gets the raw string, so entities are turned back into characters here.
                // Each &nbsp; becomes two spaces.
                val part = codeTextList[i].replace("&lt;", "<")
                        .replace("&gt;", ">")
                        .replace("&nbsp;", "  ")
                        .replace("&quot;", "\"")
                        .replace("&amp;", "&")
                        .replace("{{__blank_field__}}", "_____")
                val contentBinding: QuizContentBinding
                if (i % 2 == 0) {
                    // Inflated without a parent and attached by addView below, so the layout is
                    // added to the container only once.
                    contentBinding = QuizContentBinding.inflateText(inflater, null, false)
                    // Text parts go to Html.fromHtml as raw HTML with only the blank marker
                    // swapped, because fromHtml decodes the entities itself.
                    val html = codeTextList[i].replace("{{__blank_field__}}", "_____")
                    (contentBinding.content as TextView).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The compact-mode flag is used on API 24 and above; older versions fall
                        // back to the one-argument form.
                        Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        Html.fromHtml(html)
                    }
                } else {
                    contentBinding = QuizContentBinding.inflateCode(inflater, null, false)
                    val codeView = contentBinding.content as CodeView
                    val options = Options(holder.context)
                    // Every code block is highlighted as JavaScript with the Monokai theme,
                    // whatever language it actually contains.
                    options.withLanguage("js")
                    options.withTheme(ColorTheme.MONOKAI)
                    codeView.setOptions(options)
                    codeView.setCode(part)
                }
                container.addView(contentBinding.root)
            }

            // Not focusable, so the field only displays the stored answer; with no answer it is
            // given null and appears empty.
            holder.binding.editTextBlank.isFocusable = false
            holder.binding.editTextBlank.setText(quizAnswer?.filledBlank)
            holder.binding.textViewYourAnswer.text = quizAnswer?.filledBlank

            // Only rightFilledBlank equal to true counts as right; false, null or a missing answer
            // all get the red text, the cross icon and the wrong background.
            if (quizAnswer?.rightFilledBlank == true) {
                holder.binding.editTextBlank.setTextColor(Color.parseColor("#45C881"))
                holder.binding.textViewYourAnswer.setTextColor(Color.parseColor("#45C881"))
                holder.binding.imageViewCheckMark.load(R.drawable.ic_check_mark_circle)
                holder.binding.linearYourAnswer.setBackgroundResource(R.drawable.item_background_quiz)
            } else {
                holder.binding.editTextBlank.setTextColor(Color.parseColor("#FF284F"))
                holder.binding.textViewYourAnswer.setTextColor(Color.parseColor("#FF284F"))
                holder.binding.imageViewCheckMark.load(R.drawable.ic_cross_circle)
                holder.binding.linearYourAnswer.setBackgroundResource(R.drawable.item_background_quiz_wrong)
            }
            // Every option is listed as an accepted answer, joined by commas without spaces:
            // ["let", "var"] shows "let,var".
            holder.binding.textViewCorrectAnswer.text = quizQuestionArray.options.joinToString(",") { it }
            holder.binding.textViewCorrectAnswer.setTextColor(Color.parseColor("#45C881"))
        } else {
            // The multiple-choice layout shows the option group and the question container and
            // hides the blank field and the fill-in section.
            holder.binding.radioGroupQuiz.isGone = false
            holder.binding.editTextBlank.isGone = true
            holder.binding.fb.isGone = true
            holder.binding.mcqViewContainer.isGone = false
            val codeTextList = quizQuestionArray.question.split("<pre class=\"ql-syntax\" spellcheck=\"false\">", "</pre>")
            val container = holder.binding.mcqViewContainer
            val inflater = LayoutInflater.from(holder.context)
            container.removeAllViews()
            // Even parts are HTML text, odd parts are the code blocks that were inside <pre> tags
            for (i in codeTextList.indices) {
                // &amp; is decoded last, so "&amp;lt;" ends as the text "&lt;" rather than "<";
                // unlike the fill-in-the-blank branch, the blank marker is left as it is.
                val part = codeTextList[i].replace("&lt;", "<")
                        .replace("&gt;", ">")
                        .replace("&nbsp;", "  ")
                        .replace("&quot;", "\"")
                        .replace("&amp;", "&")
                if (i % 2 == 0) {
                    val contentBinding = QuizContentBinding.inflateText(inflater, null, false)
                    (contentBinding.content as TextView).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(codeTextList[i], Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        Html.fromHtml(codeTextList[i])
                    }
                    container.addView(contentBinding.root)
                } else {
                    val contentBinding = QuizContentBinding.inflateCode(inflater, null, false)
                    val codeView = contentBinding.content as CodeView
                    val options = Options(holder.context)
                    options.withLanguage("js")
                    options.withTheme(ColorTheme.MONOKAI)
                    codeView.setOptions(options)
                    codeView.setCode(part)
                    container.addView(contentBinding.root)
                }
            }

            // When a result exists, the correct-answer and your-answer rows both first show the
            // correct option; a correctIndex outside the options list throws
            // IndexOutOfBoundsException.
            if (quizAnswer != null) {
                holder.binding.textViewCorrectAnswer.text = quizQuestionArray.options[quizAnswer.correctIndex]
                holder.binding.textViewYourAnswer.text = quizQuestionArray.options[quizAnswer.correctIndex]
                holder.binding.imageViewCheckMark.load(R.drawable.ic_check_mark_circle)
                holder.binding.linearYourAnswer.setBackgroundResource(R.drawable.item_background_quiz)
            }

            // correct stays true only when there is no wrongIndex, which includes the case of no
            // answer at all; it decides whether the loop below marks the correct option.
            var correct = true
            if (quizAnswer?.wrongIndex != null) {
                correct = false
                // The your-answer row is overwritten with the wrongly picked option and switched
                // to red with the cross icon.
                holder.binding.textViewYourAnswer.text = quizQuestionArray.options[quizAnswer.wrongIndex]
                holder.binding.textViewYourAnswer.setTextColor(Color.parseColor("#FF284F"))
                holder.binding.imageViewCheckMark.load(R.drawable.ic_cross_circle)
                holder.binding.linearYourAnswer.setBackgroundResource(R.drawable.item_background_quiz_wrong)
            }

            // Only indices 0 to 4 have a button; a sixth or later option matches no branch and is
            // not shown.
            for ((index, values) in quizQuestionArray.options.withIndex()) {
                when (index) {
                    0 -> {
                        holder.binding.radioButtonOption1.isVisible = true
                        holder.binding.radioButtonOption1.text = values
                        if (quizAnswer != null) {
                            // A wrong pick is always checked, and the correct option is checked
                            // only when there is no wrong pick: with correctIndex 2 and wrongIndex
                            // 0, button 1 is checked and button 3 is left untouched; with
                            // wrongIndex null, only button 3 is set checked.
                            if (quizAnswer.wrongIndex == index) {
                                holder.binding.radioButtonOption1.isChecked = true
                            } else if (correct) {
                                holder.binding.radioButtonOption1.isChecked = quizAnswer.correctIndex == index
                            }
                        }
                    }
                    1 -> {
                        holder.binding.radioButtonOption2.isVisible = true
                        holder.binding.radioButtonOption2.text = values
                        if (quizAnswer != null) {
                            // The second option follows the same rule as the first.
                            if (quizAnswer.wrongIndex == index) {
                                holder.binding.radioButtonOption2.isChecked = true
                            } else if (correct) {
                                holder.binding.radioButtonOption2.isChecked = quizAnswer.correctIndex == index
                            }
                        }
                    }
                    2 -> {
                        holder.binding.radioButtonOption3.isVisible = true
                        holder.binding.radioButtonOption3.text = values
                        if (quizAnswer != null) {
                            if (quizAnswer.wrongIndex == index) {
                                holder.binding.radioButtonOption3.isChecked = true
                            } else if (correct) {
                                holder.binding.radioButtonOption3.isChecked = quizAnswer.correctIndex == index
                            }
                        }
                    }
                    3 -> {
                        holder.binding.radioButtonOption4.isVisible = true
                        holder.binding.radioButtonOption4.text = values
                        if (quizAnswer != null) {
                            if (quizAnswer.wrongIndex == index) {
                                holder.binding.radioButtonOption4.isChecked = true
                            } else if (correct) {
                                holder.binding.radioButtonOption4.isChecked = quizAnswer.correctIndex == index
                            }
                        }
                    }
                    4 -> {
                        holder.binding.radioButtonOption5.isVisible = true
                        holder.binding.radioButtonOption5.text = values
                        if (quizAnswer != null) {
                            // As for the earlier buttons, with no answer the fifth button gets its
                            // text and becomes visible, but its checked state is not changed.
                            if (quizAnswer.wrongIndex == index) {
                                holder.binding.radioButtonOption5.isChecked = true
                            } else if (correct) {
                                holder.binding.radioButtonOption5.isChecked = quizAnswer.correctIndex == index
                            }
                        }
                    }
                }
            }
        }
    }
}
