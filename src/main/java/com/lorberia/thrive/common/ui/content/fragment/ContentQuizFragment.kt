/*
 * Shows one quiz question from a content or ritual flow and reports the chosen answer.
 * setupContent reads QuizFlowData from the arguments. setupView then fills the question, optional
 * sub-header and image, builds the choice list with a QuizCallback, and sets up the action button.
 * A selection either navigates at once (ritual flow with tap-to-navigate), after saving
 * preferences and analytics properties, or it is stored, highlighted, and unlocks the continue
 * button. contentOnContinueClick shows a toast when nothing is chosen, otherwise it sends an
 * ActionEvent to actionEventListener.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.atom.habit.meditation.mood.R
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.common.ui.content.adapter.ContentQuizChoicesAdapter
import com.lorberia.thrive.common.ui.view.RoundedIconButton.ButtonState
import com.lorberia.thrive.databinding.FragmentContentImageQuizBinding
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.SoundUtils
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.helpers.fadeInView
import com.lorberia.thrive.models.content.Flow.Choice
import com.lorberia.thrive.models.content.Flow.QuizFlowData
import com.lorberia.thrive.models.ritual.UserReminder
import com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.content.ContentFlowViewModel
import com.lorberia.thrive.screens.ritualsetup.RitualFlowActivity
import com.lorberia.thrive.screens.ritualsetup.RitualFlowViewModel
import com.lorberia.thrive.store.SharedPrefManager
import org.json.JSONException

class ContentQuizFragment : ContentAudioVMBaseFragment<FragmentContentImageQuizBinding>() {
    /**
     * Null until setupContent runs; later code guards against null or uses !! only after a null
     * check.
     */
    private var quizData: QuizFlowData? = null
    /**
     * Both view models are activity-scoped, so values written here are seen by the other screens
     * of the same activity.
     */
    private val flowViewModel: ContentFlowViewModel by activityViewModels<ContentFlowViewModel>()
    private val ritualViewModel: RitualFlowViewModel by activityViewModels<RitualFlowViewModel>()
    /**
     * Kept in a field so the adapter can be given a non-null callback through requireNotNull.
     */
    private var quizCallback: QuizCallback? = null
    private var choicesAdapter: ContentQuizChoicesAdapter? = null
    /**
     * Reset to null on every setupView. It decides whether continue shows a toast or navigates,
     * and whether the button looks inactive.
     */
    private var selectedChoice: Choice? = null
    override fun setupContent(
        savedInstanceState: Bundle?,
        viewModel: ContentAudioFragmentViewModel,
        binding: FragmentContentImageQuizBinding
    ) {
        // requireArguments throws if the fragment has no arguments; a missing "data" entry only
        // leaves quizData null.
        quizData =
            requireArguments().getParcelable<QuizFlowData?>("data")
        super.setupContent(savedInstanceState, viewModel, binding)
    }

    /**
     * Keeps the custom enabled look, clickability and the View enabled flag in sync; setupView
     * starts with false and the first selection sets true.
     */
    private fun setButtonEnabled(enable: Boolean) {
        binding.btnAction.setButtonEnable(enable)
        binding.btnAction.setClickable(enable)
        binding.btnAction.isEnabled = enable
    }

    /**
     * Maps the selected label to a time: "Morning" gives 8:00, "Afternoon" 12:00, "Night" 22:30.
     * Any other label, or no selection, returns the UserReminder as constructed. It returns a new
     * object and writes to no view model.
     */
    private fun buildReminder(): UserReminder {
        val ret = UserReminder()
        when (selectedChoice?.label) {
            "Morning" -> {
                ret.hour = 8
                ret.min = 0
            }

            "Afternoon" -> {
                ret.hour = 12
                ret.min = 0
            }

            "Night" -> {
                ret.hour = 22
                ret.min = 30
            }
        }
        return ret
    }

    /**
     * Called from both setupView and onResume so the fade state is reapplied when the screen comes
     * back. The fade view is faded in outside ContentFlowActivity and hidden inside it.
     */
    private fun updateFadeView() {
        val fadeView = view?.findViewById<View>(R.id.fade_view) as View
        if (activity !is ContentFlowActivity) {
            fadeInView(fadeView)
        } else {
            fadeView.visibility = View.GONE
        }
    }

    override fun contentOnContinueClick() {
        // Resets isContinueClicked so the flag does not stay set after a rejected tap. The toast
        // sits 12% of the screen height above the bottom.
        if (selectedChoice == null) {
            isContinueClicked = false
            val toast = AtomToast.create(
                requireContext(),
                resources.getString(R.string.no_option_selected),
                null
            )
            toast.setGravity(Gravity.BOTTOM, 0, Utils.percentOfScreenHeight(0.12))
            toast.show()
        } else {
            // In the ritual flow the sound is prepared before the flow moves on.
            if (activity is RitualFlowActivity) SoundUtils.prepare(requireContext())
            trackContinueClick(screenName, selectedChoice?.label, null)
            // With no listener only the click tracking above happens.
            actionEventListener?.let { listener ->
                val actionEvent =
                    ActionEvent(selectedChoice?.next, selectedChoice?.taskEventType)
                buildReminder()
                // The payload is the quiz-wide nextSound, the same whichever choice was picked.
                actionEvent.payload = quizData?.nextSound
                listener.onAction(actionEvent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateFadeView()
    }

    /**
     * Tap-to-navigate quizzes count as intro screens; missing data counts as false.
     */
    override fun isIntroScreen(): Boolean {
        return quizData?.isTapToNavigate ?: false
    }

    override fun createBindingFactory(): Function3<LayoutInflater, ViewGroup?, Boolean, FragmentContentImageQuizBinding> {
        return FragmentContentImageQuizBinding::inflate
    }

    /**
     * The final state is INACTIVE only when nothing is selected and the host is not
     * RitualFlowActivity. In a content flow it starts INACTIVE and turns ACTIVE after a pick; in a
     * ritual flow it is always ACTIVE.
     */
    private fun updateButtonState() {
        binding.btnAction.setButtonState(ButtonState.ACTIVE)
        val isIntroScreen = activity is RitualFlowActivity
        binding.btnAction.setButtonState(if (selectedChoice == null && !isIntroScreen) ButtonState.INACTIVE else ButtonState.ACTIVE)
    }

    override fun setupView(view: View, savedInstanceState: Bundle?, inflateOnly: Boolean) {
        super.setupView(view, savedInstanceState, inflateOnly)
        // Counted on every view setup, so a recreated view increments the page number again.
        if (activity is RitualFlowActivity) (activity as RitualFlowActivity).pageNumber++
        updateFadeView()

        binding.tvQuestion.text = quizData?.question
        quizCallback = object : QuizCallback {
            override fun onChoiceSelected(choice: Choice?) {
                selectedChoice = choice
                // Immediate-navigation path: only a ritual flow with a tap-to-navigate quiz leaves
                // on selection, without the continue button.
                if (activity is RitualFlowActivity) {
                    if (quizData != null && quizData!!.isTapToNavigate) {
                        val paths = choice!!.next
                        // "reminderTime" is matched case-insensitively anywhere in the next path.
                        // Then "Afternoon" gives 12:00, "Night" 20:00, and any other label 8:00.
                        // The current reminder object is changed in place and no new value is
                        // assigned.
                        if (paths != null && paths.contains("reminderTime", true)) {
                            val hm = when (choice.label) {
                                "Afternoon" -> Pair(12, 0)
                                "Night" -> Pair(20, 0)
                                else -> Pair(8, 0)
                            }
                            ritualViewModel.userReminder.value.apply {
                                hour = hm.first
                                min = hm.second
                            }
                        }
                        SoundUtils.prepare(requireContext())
                        val actionEvent =
                            ActionEvent(requireNotNull(selectedChoice).next, requireNotNull(selectedChoice).taskEventType)
                        // Copies the saved preferences into a new LinkedHashMap, puts the choice
                        // value as text under the quiz's key, and saves the whole map.
                        // flowViewModel.setUserPreferences then runs after the save.
                        quizData?.userPreferencesKey?.let {
                            SharedPrefManager.getInstance().saveUserPreferences(
                                LinkedHashMap(SharedPrefManager.getInstance().userPreferences)
                                    .apply {
                                        put(
                                            it,
                                            "${choice.value}"
                                        )
                                    }
                            )
                            flowViewModel.setUserPreferences()
                        }
                        quizData?.analyticsEventName?.let {
                            // The analytics name picks the property added to the event. The skill
                            // question also stores the label under USER_EXPERIENCE_LEVEL and sends
                            // "sl" followed by value?.first(). The reminder question sends
                            // "reminderTime". Any other name is used itself as the property key.
                            when (it) {
                                "sL_onboardingUserSkillQuestionScreen" -> {
                                    SharedPrefManager.getInstance().saveString(
                                        "USER_EXPERIENCE_LEVEL",
                                        choice.label
                                    )
                                    actionEvent.properties.put(
                                        "skillLevel",
                                        "sl${choice.value?.first()}"
                                    )
                                }

                                "sL_onboardingReminderTimeQuestionScreen" -> actionEvent.properties.put(
                                    "reminderTime",
                                    "${choice.value}"
                                )

                                else -> actionEvent.properties.put("${it}", "${choice.value}")
                            }
                        }

                        buildReminder()
                        actionEvent.payload = quizData?.nextSound
                        actionEventListener?. onAction(actionEvent)
                        // Returning skips the extras, highlight and button enabling below, since
                        // this path has already dispatched the event.
                        return
                    }
                }

                // The answer and its correctness go into extras. A JSONException is logged and the
                // selection still proceeds.
                try {
                    extras.put("selected", choice!!.value)
                    extras.put("isCorrect", choice.isCorrect)
                } catch (e: JSONException) {
                    CrashLogger.logException(e)
                }
                updateButtonState()
                // Passed the fragment because the helper lives in the companion object.
                highlightSelectedChoice(this@ContentQuizFragment, choice!!)

                setButtonEnabled(true)

            }
        }
        // The choices list may be null when quizData is missing; the callback is the only link
        // back from the rows.
        choicesAdapter = ContentQuizChoicesAdapter(
            requireContext(),
            quizData?.choices,
            requireNotNull(quizCallback)
        )

        // questionFontSize is applied in scaled pixels, so it follows the user's font-size
        // setting.
        if (quizData != null) {
            // font size comes from the flow data
            binding.tvQuestion.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                quizData!!.questionFontSize.toFloat()
            )
        }

        // A non-empty sub-header is shown and an empty one hidden; a null sub-header leaves the
        // layout's default visibility untouched.
        if (quizData != null && quizData!!.subHeader != null) {
            if (!Utils.isNullOrEmpty(quizData!!.subHeader!!)) {
                binding.tvQuestionSubHeader.setVisibility(View.VISIBLE)
                binding.tvQuestionSubHeader.setText(quizData!!.subHeader)
            } else {
                binding.tvQuestionSubHeader.setVisibility(View.GONE)
            }
        }

        // Same rule for the image: empty id hides it, non-empty shows it, null changes nothing.
        if (quizData != null && quizData!!.imageId != null) {
            if (Utils.isNullOrEmpty(quizData!!.imageId!!)) {
                binding.ivContent.setVisibility(View.GONE)
            } else {
                binding.ivContent.setVisibility(View.VISIBLE)
                binding.ivContent.setImageDrawable((quizData!!.imageId)!!)
            }
        }

        if (activity is RitualFlowActivity) binding.tvQuestion.textAlignment =
            View.TEXT_ALIGNMENT_CENTER

        val layoutManager =
            LinearLayoutManager(context)
        binding.rvChoices.layoutManager = layoutManager
        binding.rvChoices.adapter = choicesAdapter
        binding.rvChoices.isNestedScrollingEnabled = false

        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        if (quizData?.action == null) {
            binding.btnAction.visibility = View.INVISIBLE
        } else {
            binding.btnAction.setButtonLabel(quizData?.action?.label)
        }

        // Cleared so a selection from an earlier view does not carry over to the rebuilt list.
        selectedChoice = null
        // A tap-to-navigate ritual quiz restyles the button as a compact, transparent, text-like
        // control.
        if (activity is RitualFlowActivity && quizData?.isTapToNavigate == true) {
            binding.btnAction.apply {
                setMinHeight(0)
                setPaddingContainer(8)
                setLabelColor(R.color.black_50)
                setBackground(R.drawable.transparent_placeholder)
            }
        }
        binding.btnAction.setOnClickListener { contentOnContinueClick() }
        setButtonEnabled(false)
        updateButtonState()

        // The hasPendingFlag on ContentFlowActivity limits the generic question event to one per
        // flow, and only for quizzes without their own analytics name. Any exception here,
        // including the cast failing under another host, is swallowed so setup continues.
        try {
            // the quiz screen event is sent only once per content flow
            if (!(activity as ContentFlowActivity).hasPendingFlag && quizData?.analyticsEventName == null) {
                val data: MutableMap<String, Int> = mutableMapOf<String, Int>()
                data.put("amountOfAnswerOptions", quizData?.choices?.size as Int)
                AnalyticsManager.trackEventWithProperties("sL_quizQuestionScreen", data)
                (activity as ContentFlowActivity).hasPendingFlag = true
            }
        } catch (e: Throwable) {
        }
        // Personalisation questions send their own named event plus the question text.
        if (quizData?.analyticsEventName != null) {
            AnalyticsManager.trackEvent("${quizData!!.analyticsEventName}")
            val data: MutableMap<String, String> = mutableMapOf<String, String>()
            data.put("questionText", "${quizData!!.question}")
            AnalyticsManager.trackEventWithProperties(
                "uA_onboardingUserPersonalisationQuestionScreen_selectUserPersonalisationOption",
                data
            )
        }
    }

    /**
     * Only the root layout is offered to the base class for gesture handling.
     */
    override val gestureViews: List<View> get() {
        val list: MutableList<View> = ArrayList<View>()
        list.add(binding.llRoot)
        return list
    }

    override fun getArticleTextView(): TextView? {
        return binding.tvQuestion
    }

    /**
     * The question doubles as the article text, matching getArticleTextView.
     */
    override val articleText: String? get() {
        return quizData?.question
    }

    /**
     * Implemented inside setupView and handed to ContentQuizChoicesAdapter to report taps.
     */
    interface QuizCallback {
        fun onChoiceSelected(choice: Choice?)
    }

    companion object {
        /**
         * For every correct choice, its label is written to taskCompletionMap under the current
         * flowStack size. With a stack of 3 the key is 3, and a later correct choice overwrites an
         * earlier one. Rows are restyled only if findViewHolderForAdapterPosition returns a
         * holder: the selected row gets the selected background and bold text, the others the
         * normal background and normal weight.
         */
        private fun highlightSelectedChoice(fragment: ContentQuizFragment, choice: Choice) {
            val choiceIndex = fragment.quizData?.choices?.indexOf(choice)
            for (position in requireNotNull(fragment.quizData?.choices?.indices)) {
                if (fragment.quizData?.choices?.get(position)?.isCorrect == true) {
                    fragment.flowViewModel.taskCompletionMap[(fragment.activity as ContentFlowActivity).flowStack
                        .size] = fragment.quizData?.choices?.get(position)?.label ?: ""
                }
                val viewHolder =
                    fragment.binding.rvChoices.findViewHolderForAdapterPosition(position)
                if (viewHolder is ContentQuizChoicesAdapter.ViewHolder) {
                    val label = viewHolder.label
                    val container = viewHolder.container

                    if (choiceIndex != position) {
                        container.background = ResourcesCompat.getDrawable(
                            fragment.requireContext().resources,
                            R.drawable.background_rounded_button_quiz,
                            null
                        )
                        label.typeface = Typeface.create(label.typeface, Typeface.NORMAL)
                    } else {
                        container.background = ResourcesCompat.getDrawable(
                            fragment.requireContext().resources,
                            R.drawable.background_rounded_button_quiz_selected,
                            null
                        )
                        label.typeface =
                            Typeface.create(label.typeface, Typeface.BOLD)
                    }
                }
            }
            val properties: MutableMap<String, Int> = mutableMapOf<String, Int>()
            properties.put("amountOfAnswerOptions", fragment.quizData?.choices?.size as Int)
            // choiceIndex is the zero-based position found by indexOf, so picking the third option
            // sends 2.
            properties.put("answerPositionFromTheTop", choiceIndex as Int)
            AnalyticsManager.trackEventWithProperties(
                "uC_quizQuestionScreen_answerOptionSelected",
                properties
            )
        }
    }
}
