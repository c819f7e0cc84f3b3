/*
 * Handles the submit tap on the feedback screen. It reads the choices held in activity.pageUI and
 * logs a smiley-selected analytics event chosen by template.eventType. If the submit button is not
 * visible, it warns the user and stops. Otherwise it builds Answer records, may update a
 * sound/silence preference, sends the interaction response and marks the rule COMPLETED. The
 * loading view shown before this work is hidden again by the rule update's success or failure
 * handler, each of which also logs the submit and finishes the activity.
 */
package com.lorberia.thrive.engine.presenter.feedback

import android.view.View
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.databinding.ActivityFeedbackBinding
import com.lorberia.thrive.engine.domain.model.Answer
import com.lorberia.thrive.engine.domain.model.FeedbackDetail
import com.lorberia.thrive.engine.domain.model.InteractionResponse
import com.lorberia.thrive.engine.domain.model.InteractionTemplate
import com.lorberia.thrive.engine.domain.model.RuleStatus
import com.lorberia.thrive.helpers.AnalyticsManager

class FeedbackClickListener(
    val activity: FeedbackActivity,
    val template: InteractionTemplate,
    val binding: ActivityFeedbackBinding,
    val userId: String?,
    val viewModel: FeedbackViewModel,
    val feedbackDetail: FeedbackDetail

) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only the first entry of selectedChoices' values, in the map's iteration order, feeds the
        // analytics label and the submit tracking; an empty map leaves choice null and selected
        // "".
        var selected = ""
        val choice = activity.pageUI.selectedChoices
            .let {
                if (it.isEmpty()) null
                else {
                    val c = it.values.elementAt(0)
                    selected = c.label ?: ""
                    c
                }
            }

        // There are two maps because only the article one later gains articleTitle; the meditation
        // one keeps just the label and the question text.
        val eventPropertiesMeditationFeedbackSmileySelected: HashMap<String, Any?> =
            HashMap<String, Any?>()
        val eventPropertiesArticleFeedbackSmileySelected: HashMap<String, Any?> =
            HashMap<String, Any?>()

        eventPropertiesMeditationFeedbackSmileySelected["smileySelected"] =
            selected

        // This throws if template.questions is empty or its first question text is null, before
        // any event is logged.
        eventPropertiesMeditationFeedbackSmileySelected["feedBackQuestionText"] =
            requireNotNull(template.questions[0].question)

        eventPropertiesArticleFeedbackSmileySelected["smileySelected"] =
            selected
        eventPropertiesArticleFeedbackSmileySelected["feedBackQuestionText"] =
            requireNotNull(template.questions[0].question)

        // An eventType other than "meditation" or "article" logs no smiley event here, but the
        // submit still goes ahead.
        if (template.eventType == "meditation") {
            AnalyticsManager.trackEventWithProperties(
                "pU_meditationFeedbackPopUp_smileySelected",
                eventPropertiesMeditationFeedbackSmileySelected
            )
        }

        if (template.eventType == "article") {
            eventPropertiesArticleFeedbackSmileySelected["articleTitle"] = template.title
            AnalyticsManager.trackEventWithProperties(
                "uC_articleFeedbackPopUp_smileySelected",
                eventPropertiesArticleFeedbackSmileySelected
            )
        }

        val btn = requireNotNull(activity.pageUI.button)
        // A hidden button means no feedback option has been chosen yet
        if (btn.visibility != View.VISIBLE) {
            AtomToast.showSnackbar(binding.root, activity.getString(R.string.text_feedback_alert))
            // The last argument false records a blocked submit; the fourth is true only when more
            // than one choice is selected.
            activity.trackSubmit(
                template.eventType,
                template.title,
                choice,
                activity.pageUI.selectedChoices.size > 1,
                false
            )

            if (template.eventType == "meditation") {
                AnalyticsManager.trackEventWithProperties(
                    "sR_meditationFeedbackPopUp_feedbackOptionNotSelectedToast",
                    eventPropertiesMeditationFeedbackSmileySelected
                )
            }

            if (template.eventType == "article") {
                AnalyticsManager.trackEventWithProperties(
                    "sR_articleFeedbackPopUp_feedbackOptionNotSelectedToast",
                    eventPropertiesArticleFeedbackSmileySelected
                )
            }
            return
        }

        binding.loadingView.visibility = View.VISIBLE

        // With a null userId nothing is sent, and the run block at the end hides the loading view
        // that was just shown.
        userId?.let {
            // Only one of the two silence flags set gives that label; both set or neither set
            // gives "", which skips the preference update below.
            val oppositeCategory =
                if (activity.pageUI.soundSilenceChoices["More silence"] == true &&
                    activity.pageUI.soundSilenceChoices["Less silence"] == true
                ) {
                    ""
                } else if (activity.pageUI.soundSilenceChoices["More silence"] == true) {
                    "More silence"
                } else if (activity.pageUI.soundSilenceChoices["Less silence"] == true) {
                    "Less silence"
                } else {
                    ""
                }

            // This local name shadows the constructor's viewModel and is cast from the activity; a
            // view model of another type throws ClassCastException.
            val viewModel = activity.getViewModel() as FeedbackViewModel

            val selectedChoices = activity.pageUI.selectedChoices

            val answers = ArrayList<Answer>()
            // Each entry gives one Answer with the key's question text, the chosen label and every
            // option label of the key; for options labelled "Calm" and null the list is ["Calm",
            // ""].
            selectedChoices.forEach { (key, value) ->
                answers.add(
                    Answer(
                        key.question ?: "NO Question",
                        value.label ?: "NO Label",
                        if (key.choices != null) {
                            val choices = mutableListOf<String>()
                            requireNotNull(key.choices).forEach { choices.add(it.label ?: "") }
                            choices
                        } else arrayListOf()
                    )
                )
            }

            if (oppositeCategory.isNotEmpty()) {
                viewModel.updateUserPreference(userId, oppositeCategory)
            }

            val interactionResponse =
                InteractionResponse(
                    feedbackDetail.targetId,
                    answers,
                    userId,
                    feedbackDetail.extras
                )
            // The result of this call is not waited on; closing the screen depends only on the
            // rule update below.
            viewModel.interactionResponseService.createInteractionResponse(
                interactionResponse
            )
            viewModel.eventManager.updateRuleStatus(
                feedbackDetail.targetId,
                RuleStatus.COMPLETED,
                feedbackDetail.userRuleId
            )
                .addOnSuccessListener {
                    binding.loadingView.visibility = View.GONE
                    activity.trackSubmit(
                        template.eventType,
                        template.title,
                        choice,
                        activity.pageUI.selectedChoices.size > 1,
                        true
                    )
                    activity.finish()
                }
                .addOnFailureListener {
                    binding.loadingView.visibility = View.GONE
                    activity.trackSubmit(
                        template.eventType,
                        template.title,
                        choice,
                        activity.pageUI.selectedChoices.size > 1,
                        true
                    )
                    activity.finish()
                }
        } ?: run { binding.loadingView.visibility = View.GONE }
    }
}
