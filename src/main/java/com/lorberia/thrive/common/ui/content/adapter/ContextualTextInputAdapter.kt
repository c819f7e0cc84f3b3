/*
 * Collects free-text answers for a list of Flow.ContextualText inputs, one EditText row each, and
 * tracks whether every required input holds non-blank text. Each bind installs a TextWatcher that
 * stores the row's latest text by position, updates answeredTexts and isValid, and writes required
 * answers into the StateStore under keyPrefix.id. submit marks the visible empty required rows and
 * sets isSubmitted once isValid is true. collectTexts returns every row's text in order, falling
 * back to the prefilled answer. Titles, hints and answers pass through replaceVariables with the
 * StateStore.
 */
package com.lorberia.thrive.common.ui.content.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.lorberia.thrive.common.ui.content.state.StateStore
import com.lorberia.thrive.common.ui.content.state.replaceVariables
import com.lorberia.thrive.databinding.ContextualTextLayoutBinding
import com.lorberia.thrive.models.content.Flow
import java.util.LinkedList

class ContextualTextInputAdapter(
        private val keyPrefix: String?,
        val inputTexts: List<Flow.ContextualText>,
        private val stateStore: StateStore?
) : RecyclerView.Adapter<ContextualTextInputAdapter.ContextualTextViewHolder>() {

    private var recyclerView: RecyclerView? = null
    private val requiredCount = inputTexts.count { it.isNotOptional() }
    /**
     * Holds the required inputs whose current text is non-blank; its size compared with
     * requiredCount decides validity.
     */
    private val answeredTexts = mutableSetOf<Flow.ContextualText>()
    /** Latest text of each input by adapter position, kept while its holder is recycled. */
    private val enteredTexts = mutableMapOf<Int, String>()
    /**
     * answeredTexts is empty at construction, so this starts true only when no input is required.
     * For example, two required inputs start it false.
     */
    private val validLiveData = MutableLiveData(requiredCount == answeredTexts.size)
    val isValid = validLiveData

    /** Turns true once submit found every required input filled. */
    val isSubmitted = MutableLiveData(false)

    /** Shows the errors of empty required inputs; with none left, the inputs count as submitted. */
    fun submit() {
        showRequiredErrors()
        // showRequiredErrors only marks rows that are on screen, while this check uses the
        // validity tracked by the watchers.
        if (validLiveData.value == true) {
            isSubmitted.value = true
        }
    }

    fun collectTexts(): LinkedList<String> {
        val result = LinkedList<String>()
        //TODO add handling of the case when collecting while all holders are not attached
        kotlin.repeat(itemCount) {
            // Uses the last text of each input, so optional inputs are included, in adapter order.
            val entered = enteredTexts[it] ?: replaceVariables(stateStore, inputTexts[it].answer)?.toString()
            result.add(entered ?: "")
        }
        return result
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: ContextualTextViewHolder, position: Int) {
        val text = inputTexts[position]
        holder.binding.apply {
            contextualTextTitleTv.text = replaceVariables(stateStore, text.title)
            val inputHint = replaceVariables(stateStore, text.inputHint)
            contextualTextInputEt.hint = inputHint
            // Removes the watcher from this holder's earlier bind, so a recycled holder stops
            // writing into its old position.
            holder.textWatcher?.let { contextualTextInputEt.removeTextChangedListener(it) }
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Recorded for every input, optional or not, and for blank text too.
                    enteredTexts[position] = s?.toString().orEmpty()
                    holder.binding.run {
                        // Any edit clears the error shown by showRequiredErrors.
                        contextualTextInputLayout.error = null

                        if (text.isNotOptional()) {
                            if (!s.isNullOrBlank()) {
                                answeredTexts.add(text)
                                // Only required inputs with non-blank text are written to the
                                // StateStore; blank text does not remove an earlier value.
                                stateStore?.setState("$keyPrefix.${text.id}", s.toString())
                            } else {
                                answeredTexts.remove(text)
                            }
                            val isReady = answeredTexts.size == requiredCount
                            // Set only on change, so observers are told once per flip. With two
                            // required inputs, filling the second moves the size from 1 to 2 and
                            // sets isValid to true.
                            if (validLiveData.value != isReady) {
                                validLiveData.value = isReady
                            }
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
            holder.textWatcher = watcher
            contextualTextInputEt.addTextChangedListener(watcher)
            // The watcher is already attached, so this prefilled answer fires onTextChanged and
            // counts toward validity and the StateStore just like typed text.
            contextualTextInputEt.setText(replaceVariables(stateStore, text.answer))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ContextualTextViewHolder {
        val binding = ContextualTextLayoutBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ContextualTextViewHolder(binding)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int {
        return inputTexts.size
    }

    class ContextualTextViewHolder(val binding: ContextualTextLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The watcher from the latest bind, kept so the next bind can remove it.
         */
        var textWatcher: TextWatcher? = null
    }

    /**
     * Does nothing while detached. Rows without a ViewHolder at that position are skipped, so only
     * laid-out empty required rows get their errorText.
     */
    fun showRequiredErrors() {
        if (recyclerView == null) {
            return
        }
        kotlin.repeat(itemCount) { index ->
            val text = inputTexts[index]
            if (!text.isOptional()) {
                val holder = recyclerView?.findViewHolderForAdapterPosition(index) as? ContextualTextViewHolder
                val binding = holder?.binding ?: return@repeat
                if (binding.contextualTextInputEt.text.isNullOrBlank()) {
                    binding.contextualTextInputLayout.error = text.errorText
                }
            }
        }
    }
}
