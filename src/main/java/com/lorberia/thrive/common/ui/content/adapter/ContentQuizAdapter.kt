/*
 * Each row holds both a radio group and a text field and shows only the one the question's type
 * needs. Before each rebind, the watcher and the check listener are detached, so a reused row
 * never writes into the question it showed before.
 */
package com.lorberia.thrive.common.ui.content.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.models.content.Flow

/**
 * The questions of a textQuiz screen. A choice question shows its choices as radio buttons, the
 * others a text field; either way the answer is written back into the question. The first text
 * field asks for the keyboard, and each bound question is reported to [viewInitialisedListener].
 */
class ContentQuizAdapter(
    private val questions: List<Flow.Question>?,
    private val answerInputListener: OnAnswerInputListener,
    private val viewInitialisedListener: OnViewInitialised
) : RecyclerView.Adapter<ContentQuizAdapter.QuestionViewHolder>() {

    /**
     * Lives as long as the adapter. Only the first text-field row ever bound asks for the
     * keyboard, and rebinds never ask again.
     */
    private var keyboardRequested = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder =
        QuestionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_content_quiz_question, parent, false))

    /**
     * A null list gives no rows, so onBindViewHolder never runs and the !! below holds.
     */
    override fun getItemCount(): Int = questions?.size ?: 0

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val question = questions!![position]
        // This must happen before setText. Otherwise the reused row's old watcher would copy the
        // new text into the previous question.
        holder.answerWatcher?.let { holder.answer.removeTextChangedListener(it) }
        holder.answerWatcher = null
        // Adding a pre-checked button fires the group's listener. Clearing it first keeps the
        // previous question from being overwritten.
        holder.choices.setOnCheckedChangeListener(null)
        holder.choices.removeAllViews()
        when (question) {
            is Flow.QuestionChoice -> {
                holder.content.text = question.content
                holder.answer.visibility = View.GONE
                holder.choices.visibility = View.VISIBLE
                question.choices.orEmpty().forEachIndexed { index, choice ->
                    holder.choices.addView(RadioButton(holder.itemView.context).apply {
                        id = View.generateViewId()
                        text = choice.label
                        // The index is kept in the tag because generated ids say nothing about
                        // position. The check listener maps it back.
                        tag = index
                        // A null value is never shown as selected, even when the answer is also
                        // null.
                        isChecked = choice.value != null && choice.value == question.answer
                    })
                }
                holder.choices.setOnCheckedChangeListener { group, checkedId ->
                    val index = group.findViewById<View>(checkedId)?.tag as? Int ?: return@setOnCheckedChangeListener
                    // Stores the choice's value, not its label. A missing tag or an index past the
                    // list leaves or sets nothing useful: an unknown view returns early, and an
                    // index past the list sets null.
                    question.answer = question.choices?.getOrNull(index)?.value
                }
            }
            is Flow.QuestionInput, is Flow.QuestionFillBlank -> {
                holder.content.text = if (question is Flow.QuestionInput) question.content else (question as Flow.QuestionFillBlank).content
                holder.choices.visibility = View.GONE
                holder.answer.visibility = View.VISIBLE
                holder.answer.hint = (question as? Flow.QuestionInput)?.inputHint
                // The watcher is attached only after this, so showing the saved answer does not
                // write it back.
                holder.answer.setText(question.answer)
                holder.answerWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        question.answer = s?.toString()
                    }
                    override fun afterTextChanged(s: Editable?) = Unit
                }.also { holder.answer.addTextChangedListener(it) }
                if (!keyboardRequested) {
                    keyboardRequested = true
                    answerInputListener.showKeyboardFor(holder.answer)
                }
            }
        }
        // Runs on every bind, rebinds of a recycled position included.
        viewInitialisedListener.onQuestionInitialised(position)
    }

    class QuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val content: TextView = view.findViewById(R.id.tv_question)
        val answer: EditText = view.findViewById(R.id.et_answer)
        val choices: RadioGroup = view.findViewById(R.id.rg_choices)
        var answerWatcher: TextWatcher? = null
    }

    interface OnAnswerInputListener {
        fun showKeyboardFor(text: EditText)
    }

    interface OnViewInitialised {
        fun onQuestionInitialised(position: Int)
    }
}
