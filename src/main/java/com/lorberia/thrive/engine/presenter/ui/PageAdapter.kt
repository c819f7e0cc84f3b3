/*
 * Lists a template's questions in a RecyclerView, one row for each. Each row's view type is the
 * ordinal of the ViewType that its questionType maps to, and onCreateViewHolder turns that ordinal
 * back into a holder inflated from the matching layout. Every holder gets the same listener before
 * it is bound to its question.
 */
package com.lorberia.thrive.engine.presenter.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.engine.domain.model.Choice
import com.lorberia.thrive.engine.domain.model.Question
import com.lorberia.thrive.engine.presenter.holder.EditTextViewHolder
import com.lorberia.thrive.engine.presenter.holder.MultiSelectChipViewHolder
import com.lorberia.thrive.engine.presenter.holder.PageViewHolder
import com.lorberia.thrive.engine.presenter.holder.SingleOptionHolder
import com.lorberia.thrive.engine.presenter.holder.SmileyHolder

/**
 * Shows the visible questions of a template, one row each, in the view its questionType names
 * (ViewType); every row reports its answers to [listener].
 */
class PageAdapter(private val listener: PageListener) : RecyclerView.Adapter<PageViewHolder>() {

    /**
     * Replacing the list does not notify the RecyclerView; whoever assigns it has to trigger the
     * refresh.
     */
    var questions: List<Question> = emptyList()

    /**
     * The callbacks that holders use to report answers and to reach the page; the adapter only
     * passes the listener on and calls none of these itself.
     */
    interface PageListener {
        fun onAnswerSelected(question: Question, choice: Choice, scroll: Boolean)
        fun onPageSelected(rating: Int)
        fun onTextEntered(question: Question, text: String)
        fun getCallback(): PageUI.PageUICallback?
        fun isCompleted(): Boolean
    }

    /**
     * A questionType that ViewType does not recognise still yields a valid ordinal (that of
     * UI_TYPE_UNKNOWN), which the else branch below handles.
     */
    override fun getItemViewType(position: Int): Int = ViewType.fromValue(questions[position].questionType).ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The ordinal is read back through ViewType.values(), so both sides agree as long as the
        // enum is the same. For example, "chips" maps to the chips layout, and "single_option" or
        // any unknown type maps to the single-option layout.
        val holder = when (ViewType.values()[viewType]) {
            ViewType.UI_TYPE_SMILEY -> SmileyHolder(inflater.inflate(R.layout.event_view_smiley, parent, false))
            ViewType.UI_TYPE_CHIPS -> MultiSelectChipViewHolder(inflater.inflate(R.layout.event_view_chips, parent, false))
            ViewType.UI_TYPE_EDIT_TEXT -> EditTextViewHolder(inflater.inflate(R.layout.event_view_edit_text, parent, false))
            else -> SingleOptionHolder(inflater.inflate(R.layout.event_view_single_option, parent, false))
        }
        // The listener is set once per created holder, before any bind, so a recycled holder keeps
        // it.
        holder.listener = listener
        return holder
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.bind(questions[position])
    }

    override fun getItemCount(): Int = questions.size
}
