/*
 * Keeps the state of a question flow built from an InteractionTemplate: which questions are shown,
 * which choice was picked for each, and whether the button or the text view is visible. The
 * constructor keeps only valid questions and shows the first one; if that question already has a
 * selected choice, it records it and appends the question that follows. The adapter callbacks
 * onAnswerSelected, onPageSelected and onTextEntered store answers, post to selectionChanges and
 * call nextQuestion. nextQuestion cuts visibleQuestions back to the answered question, then picks
 * the next one by jump rules or by template order. buildLayout shows visibleQuestions in a
 * one-column RecyclerView, and the host's PageUICallback receives completion, rating and fragment
 * requests.
 */
package com.lorberia.thrive.engine.presenter.ui

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.view.RoundedIconButton
import com.lorberia.thrive.engine.domain.model.Choice
import com.lorberia.thrive.engine.domain.model.InteractionTemplate
import com.lorberia.thrive.engine.domain.model.Question
import com.lorberia.thrive.engine.presenter.feedback.InAppFeedbackMultiselectOptionsFragment
import com.lorberia.thrive.helpers.AnalyticsManager

/**
 * Builds the question page of an [InteractionTemplate] and keeps track of the selected choices.
 */
class PageUI constructor(private val interactionTemplate: InteractionTemplate, val button: RoundedIconButton? = null,
                              private val textView: TextView? = null): PageAdapter.PageListener {

    enum class Dynamic{
        LOCATION;

        private val value: String = "location"
    }
    
    
    /**
     * Written only by onAnswerSelected, for a selected choice whose label contains "More silence"
     * or "Less silence". Both keys are written together, and each is true only if the label
     * contains its own phrase.
     */
    val soundSilenceChoices: HashMap<String, Boolean> = HashMap()
    /**
     * Set by the host. onAnswerSelected and onPageSelected call requireNotNull on it when they
     * need onMaxChoice or showFragment, so it must be set before answers arrive.
     */
    @JvmField
    var callback: PageUICallback? = null
    /**
     * Created by buildLayout and replaced by onPageSelected. onAnswerSelected passes whichever
     * adapter is current to the multiselect fragment.
     */
    private var adapter: PageAdapter? = null
    
    val visibleQuestions: ArrayList<Question> = ArrayList()
    /**
     * Insertion order matters here. Analytics reads the first value as the smiley, and
     * onTextEntered falls back to the last key. nextQuestion removes the entries of every question
     * it drops from visibleQuestions.
     */
    val selectedChoices: LinkedHashMap<Question, Choice> = LinkedHashMap()

    private val liveChanges: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Exposes the same LiveData as liveChanges. Each post of true is a change signal rather than a
     * meaningful value.
     */
    val selectionChanges: MutableLiveData<Boolean> = liveChanges
    /**
     * Recomputed on every answer and returned by isCompleted.
     */
    private var containsMatch = false
    /**
     * Handler() binds to the looper of the thread that builds this object, and the deferred
     * onComplete calls run there.
     */
    private val handler = Handler()

    init {
        // Until an answer decides otherwise, the button is hidden and the text view is shown.
        this.setViewsVisibility(false)
        if(this.interactionTemplate.questions.isNotEmpty()) {
            // Filter out the invalid questions before doing anything
            val filteredQuestions = this.interactionTemplate.questions.filter {
                it.isValid()
            }
            // Make sure the filteredQuestions list still isn't empty after we discard the invalid questions
            if(filteredQuestions.isNotEmpty()) {
                // Only the first valid question starts out visible. Later ones are appended as
                // answers come in.
                val firstQuestion = filteredQuestions.get(0)
                this.visibleQuestions.add(firstQuestion)
                // If the current question has choices, consider a preemptive selection for skipping forward
                if(firstQuestion.choices != null && filteredQuestions.size > 1){
                    val selectedChoiceOfFirstQuestion = firstQuestion.choices?.firstOrNull{
                        it.selected
                    }
                    // There's a selected choice on the first question; trigger automatic forward movement
                    if(selectedChoiceOfFirstQuestion != null) {
                        // Update the selected choice map, update the observable, and automatically skip forward
                        this.selectedChoices.put(firstQuestion, selectedChoiceOfFirstQuestion)
                        // postValue delivers the signal later on the main thread instead of
                        // calling observers from inside the constructor.
                        this.liveChanges.postValue(true)
                        // visibleQuestions holds only firstQuestion here, so nothing is cut. The
                        // result is either the jump target or the next question in the full,
                        // unfiltered template order.
                        this.nextQuestion(firstQuestion, selectedChoiceOfFirstQuestion)?.let {
                            this.visibleQuestions.add(it)
                        }
                    }
                }

            }
        }
    }

    /*
    This method is used to clear the selected state of the choices, that were already selected once
     */
    private fun clearSelections(nextQuestion: Question) {
        // A question reached again after going back starts with none of its choices flagged as
        // selected.
        nextQuestion.choices?.let {choices ->
            for (choice in choices) {
                choice.selected = false
            }
        }
    }

    override fun onAnswerSelected(question: Question, choice: Choice, scroll: Boolean) {

        // Only the first jump whose qualifier is "contains" (case-insensitive) counts, whatever
        // question it belongs to. For example, a jump whose second component is "bad" makes a
        // choice labelled "Really bad" match. A null label or no such jump gives false.
        this.containsMatch = this.interactionTemplate.jumps?.firstOrNull{
            it.component3().equals("contains", true)
        }?.let{
            choice.label?.contains(it.component2(), true) == true
        } ?: false

        choice.image?.takeIf { it.isNotEmpty() }?.let {
            this.callback?.onImageSelected()
        }

        this.selectedChoices[question] = choice
        this.liveChanges.postValue(true)

        // An exact, case-sensitive "A lot!" is stored and posted, then stops early: no next
        // question, no visibility change and no analytics.
        if(choice.label.equals("A lot!", false)) {
            requireNotNull(this.callback).onMaxChoice()
            return
        }


        // Past this point a choice with a null label throws IllegalArgumentException.
        if(requireNotNull(choice.label).contains("More silence") || requireNotNull(choice.label).contains("Less silence")) {
            if(choice.selected) {
                this.soundSilenceChoices["More silence"] = requireNotNull(choice.label).contains("More silence")
                this.soundSilenceChoices["Less silence"] = requireNotNull(choice.label).contains("Less silence")
            }
        }


        // This runs before the first-question check below, so later questions are cut back before
        // the fragment is shown.
        val nextQuestion = this.nextQuestion(question, choice)


        var filteredQuestions = this.interactionTemplate.questions.filter {
            it.isValid()
        }



        // Make sure the filteredQuestions list still isn't empty after we discard the invalid questions
        val isFilteredQuestionsAvailable = filteredQuestions.isNotEmpty()

        // Answering the first valid question (compared with ==) removes it from the list and opens
        // the multiselect fragment with the current adapter.
        if(isFilteredQuestionsAvailable && question == filteredQuestions[0]) {
                this.visibleQuestions.remove(question)
                val sliderFragment = InAppFeedbackMultiselectOptionsFragment(this.adapter)
                requireNotNull(callback).showFragment(sliderFragment)
        }

        if(nextQuestion != null) {
            // The button appears only when the next question is optional and the answered question
            // has a selected choice. A required next question keeps the text view showing.
            this.setViewsVisibility(!nextQuestion.required && question.choices?.any { it.selected } == true)

            // The id check is case-insensitive and stops the same question from being added twice.
            if(!this.visibleQuestions.any{it.id.equals(nextQuestion.id, true)}) {
                this.visibleQuestions.add(nextQuestion)
            }

        } else {
            // No next question means the flow has ended, so the button is shown.
            this.setViewsVisibility(true)
        }

        if(scroll) {
            // onComplete is deferred to the handler's looper instead of being called inline.
            // Replays from onTextEntered pass false and skip it.
            handler.post { callback?.onComplete() }
        }


        val hashmap : HashMap<String, Any?> = HashMap()

        // The map can't be empty here, because the current answer was stored above and
        // nextQuestion never removes the answered question itself.
        hashmap["smileySelected"] = this.selectedChoices.values.elementAt(0).label ?: ""
        hashmap["feedbackQuestionText"] = requireNotNull(question.question)
        hashmap["feedbackOptionSelected"] = requireNotNull(choice.label)
        // The event type picks the event name, and articles also send their title. Any other event
        // type sends nothing.
        if(interactionTemplate.eventType == "meditation") {
            AnalyticsManager.trackEventWithProperties("uC_meditationFeedbackPopUp_feedbackOptionSelected",hashmap)
        }
        if(interactionTemplate.eventType == "article") {
            hashmap["articleTitle"] = interactionTemplate.title
            AnalyticsManager.trackEventWithProperties("uC_articleFeedbackPopUp_feedbackOptionSelected",hashmap)
        }
    }

    override fun onPageSelected(rating: Int) {
        // The rating is stored under a made-up "Ratings" question with a label such as "3 Star".
        this.selectedChoices[Question("", "Ratings")] = Choice("", "$rating Star")
        this.liveChanges.postValue(true)

        // A rating of 5 or more goes to onHighRating and skips the follow-up questions.
        if(rating>=5){
            callback?.onHighRating()
            return
        }

        var filteredQuestions = this.interactionTemplate.questions.filter {
            it.isValid()
        }

        // Make sure the filteredQuestions list still isn't empty after we discard the invalid questions
        if(filteredQuestions.isNotEmpty()) {
            // This new adapter replaces the one from buildLayout, and later onAnswerSelected calls
            // pass it on to the fragment.
            adapter = PageAdapter(this)
            var sliderQuestion = filteredQuestions.filter {
                it.id == "question_2"
            }
            // If no question has id "question_2", the adapter keeps whatever questions it starts
            // with.
            if(sliderQuestion.isNotEmpty()){
                adapter!!.questions = sliderQuestion
                adapter!!.notifyDataSetChanged()
            }
            var sliderFragment = InAppFeedbackMultiselectOptionsFragment(adapter)
            requireNotNull(callback).showFragment(sliderFragment)
        }



    }
    override fun onTextEntered(question: Question, text: String) {
        // Clearing the text removes that answer and replays onAnswerSelected with the last answer
        // left, without scrolling, so the next question and visibility are worked out again. For
        // example, with answers [q1, q3], clearing q3 replays q1. With no answers left, nothing
        // else happens.
        if(TextUtils.isEmpty(text)) {
            // If the choices map contains a selection for this question, drop it
            if(this.selectedChoices.containsKey(question)) {
                this.selectedChoices.remove(question)
            }
            // Revert to the last remaining entry
            var toGoBack : Question? = null
            // Each pass overwrites toGoBack, so it ends up as the last key in insertion order.
            for ((key, _) in this.selectedChoices) {
                toGoBack = key
            }
            
            if(toGoBack != null) {
                this.onAnswerSelected(toGoBack, requireNotNull(this.selectedChoices[toGoBack]), false)
            }
        } else {
            // Typed text becomes a made-up choice with an empty id and the text as its label, so
            // it passes through the same label checks as a tapped choice.
            this.onAnswerSelected(question, Choice("", text, "", false), false)
        }
    }

    fun nextQuestion(question: Question, selectedChoice: Choice) : Question? {

        // Every visible question after the current one is dropped together with its selected choice
        var remove = false

        // The predefined order of the questions
        val sorted = this.interactionTemplate.questions

        // Every item after the one whose id matches question.id (case-insensitive) is removed,
        // together with its stored choice. For example, [q1, q2, q3] answered at q1 becomes [q1].
        // If the question isn't visible, nothing is removed.
        val iterator = this.visibleQuestions.iterator()
        var item: Question
        while (iterator.hasNext()) {
            item = iterator.next()
            if(remove) {
                this.selectedChoices.remove(item)
                iterator.remove()
            }
            // The flag is set after the removal check, so the matched item itself stays.
            if (!remove) {
                remove = item.id.equals(question.id, true)
            }
        }

        // The next question we're going to land
        var nextQuestion: Question? = null

        // get the question jump instruction
        val jumpIn = this.interactionTemplate.jumps?.takeIf {
            it.isNotEmpty()
        }?.firstOrNull {
            // This takes the first jump from this question whose condition holds. "is" needs the
            // choice id to equal the second component, and "is_not" needs it to differ, both
            // case-insensitive. Any other qualifier never matches here. For example,
            // ("q1","yes","is","q4") sends the choice "yes" to q4, while "no" falls through to
            // template order.
            val matchLeft = it.component1()
            val conditional = it.component2()
            val qualifier = it.component3()

            when {
                matchLeft.equals(question.id, true) -> {
                    when {
                        // CASE: Conditional match on EQUALS
                        qualifier.equals("is", true) -> {
                            selectedChoice.id.equals(conditional, true)
                        }
                        // CASE: Conditional match on NOT-EQUALS
                        qualifier.equals("is_not", true) -> {
                            selectedChoice.id.equals(conditional, true).not()
                        }
                        // CASE: No match
                        else -> {
                            false
                        }
                    }
                }
                else -> {
                    false
                }
            }

        }?.component4()

        // TextUtils.isEmpty covers both a missing jump and an empty target. Without a jump, the
        // next question in template order is returned, or null for the last or an unknown
        // question.
        if(TextUtils.isEmpty(jumpIn)) {
            for((index, value ) in sorted.withIndex()) {
                if (value.id.equals(question.id, true)) {
                    if (index < sorted.size - 1) {
                        clearSelections(sorted[index+1])
                        return sorted[index+1]
                    }
                }
            }
        } else {
            // Find the destination question, which matches the jump target
            nextQuestion =  sorted.find { it.id.equals(jumpIn, true) }

            if(nextQuestion != null){
                clearSelections(nextQuestion)
            }

        }

        return nextQuestion

    }

    fun buildLayout(context: Context): LinearLayout? {

        LayoutInflater.from(context)

        // Returns null when there is nothing to show. Each call also creates a fresh adapter.
        if(this.visibleQuestions.isEmpty()) {
            return null
        }

        val layout = LinearLayout(context)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layout.gravity = Gravity.CENTER
        layout.setLayoutParams(layoutParams)
        layout.orientation = LinearLayout.VERTICAL
        val gridLayoutManager =   GridLayoutManager(layout.context, 1)
        gridLayoutManager.isAutoMeasureEnabled = true
        // This spacing, converted to whole pixels, is added between items by the decoration.
        var i = layout.context.resources.getDimension(R.dimen.space_40dp)

        adapter = PageAdapter(this)

        val recyclerView = RecyclerView(layout.context,null)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER

        recyclerView.layoutManager = gridLayoutManager
        recyclerView.isNestedScrollingEnabled = false

        recyclerView.addItemDecoration(AdapterSpaceDecoration(i.toInt()))
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With a single column, every item takes the whole row.
            override fun getSpanSize(position: Int): Int = 1
        }
        gridLayoutManager.spanSizeLookup = spanSizeLookup
        recyclerView.adapter = adapter

        requireNotNull(adapter).let {
            if(this.visibleQuestions.isNotEmpty()) {
                it.questions = visibleQuestions
                it.notifyDataSetChanged()
            }
        }

        layout.addView(recyclerView,layoutParams)

        return layout
    }

    /**
     * The two views are always opposite: one is VISIBLE while the other is INVISIBLE, so layout
     * space is kept. A null view is ignored.
     */
    private fun setViewsVisibility( shouldBeVisible: Boolean) {
        if(shouldBeVisible) {
            this.button?.visibility = View.VISIBLE
            this.textView?.visibility = View.INVISIBLE
        } else {
            this.button?.visibility = View.INVISIBLE
            this.textView?.visibility = View.VISIBLE
        }
    }

    fun fillPlaceholders(data: HashMap<String, String>) {
        for(question in this.interactionTemplate.questions) {
            // Edits the template's questions in place. Each word containing "$" is looked up with
            // its first character dropped and replaced case-insensitively. For example, "Rate
            // $title" with {"title":"Focus"} becomes "Rate Focus". Punctuation stays part of the
            // key, so "$title?" looks up "title?". Keys not in the map are left as they are.
            if(!question.question.isNullOrEmpty() && requireNotNull(question.question).contains("\$")) {
                requireNotNull(question.question).split(" ").forEach {
                    if(it.contains("\$")) {
                        val p = it.substring(1)
                        if(data.containsKey(p)){
                            question.question = requireNotNull(question.question).replace(it, requireNotNull(data[p]), true)
                        }
                    }
                }
            }
        }
    }

    override fun getCallback(): PageUICallback? {
       return this.callback
    }
    /**
     * onMaxChoice and showFragment are reached through requireNotNull. The other three methods are
     * skipped when no callback is set.
     */
    interface PageUICallback {
         fun onComplete()
         fun onMaxChoice()
         fun onImageSelected()
         fun onHighRating()
         fun showFragment(fragment: Fragment)
    }

    /**
     * Reflects only the "contains" jump check of the most recent answer.
     */
    override fun isCompleted(): Boolean {
        return this.containsMatch
    }


    inner class SmoothScrollSpeed protected constructor(): LinearSmoothScroller(null){
        override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
            val manager = layoutManager ?: return 0
            val params = view.layoutParams as RecyclerView.LayoutParams
            // Measures the item including its decorations and margins. The box passed on is
            // exactly as tall as the item and starts at the top padding, so whatever the snap
            // preference, the top of the item moves to the padding. For example, top 300, bottom
            // 500 and padding 20 give -280.
            val top = view.top - manager.getTopDecorationHeight(view) - params.topMargin
            val bottom = manager.getBottomDecorationHeight(view) + view.bottom + params.bottomMargin
            val paddingTop = manager.paddingTop
            return calculateDtToFit(top, bottom, paddingTop, bottom - top + paddingTop, snapPreference)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 0f / displayMetrics.densityDpi
        }
    }
}
