/*
 * Shows a feedback page built from an InteractionTemplate passed in the intent, submits the user's
 * choices and closes itself. bindViews reads the extras and logs a request event when a launch
 * source is given. It then observes the view model state: each emitted state builds a fresh
 * PageUI, fills its placeholders from that state and adds the resulting layout to the container.
 * When a uid is present, each selection change shows the progress bar, submits the choices
 * together with the feedback detail and uid, logs the outcome and finishes on success or failure.
 * setState with an empty map supplies the first state that builds the page.
 */
package com.lorberia.thrive.engine.presenter.feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.VMBaseActivity
import com.lorberia.thrive.databinding.ActivityMeditationCompleteBinding
import com.lorberia.thrive.engine.domain.model.Choice
import com.lorberia.thrive.engine.domain.model.FeedbackDetail
import com.lorberia.thrive.engine.domain.model.InteractionTemplate
import com.lorberia.thrive.engine.presenter.ui.PageUI
import com.lorberia.thrive.helpers.AnalyticsManager

class MeditationCompleteActivity : VMBaseActivity<FeedbackViewModel, ActivityMeditationCompleteBinding>() {

    /**
     * Assigned from a required extra at the start of bindViews; reading it before then throws.
     */
    lateinit var template: InteractionTemplate
    /**
     * Replaced on every state emission, and the selection callbacks read the current instance.
     */
    lateinit var pageUI: PageUI

    override fun onBackPressed() {
        // don't allow back
    }

    override fun bindViews(viewModel: FeedbackViewModel, binding: ActivityMeditationCompleteBinding) {
        window.setBackgroundDrawableResource(R.color.background_transparent);

        this.binding = binding

        // requireNotNull throws IllegalArgumentException when either extra is missing, so the
        // screen cannot open without a template and a detail.
        template = requireNotNull(intent.getParcelableExtra<InteractionTemplate>("template"))
        val feedbackDetail: FeedbackDetail = requireNotNull(intent.getParcelableExtra<FeedbackDetail>("feedback_detail"))
        // Both are optional: with no uid, selections are never submitted, and with no from, no
        // request event is logged.
        val uid = intent.getStringExtra("uid")
        val from = intent.getStringExtra("from")

        if (from != null) {
            trackFeedbackRequest(template.eventType, template.title, from)
        }

        viewModel.state.observe(this,) { state ->
            pageUI = PageUI(template)
            pageUI.fillPlaceholders(state)

            val layout: ViewGroup? = pageUI.buildLayout(this)
            if (layout != null) {
                binding.container.addView(layout);
            }

            if (uid != null) {
                pageUI.selectionChanges.observe(this) {
                    // The first selected value is logged as the sentiment, or null when nothing is
                    // selected.
                    val choice = if (pageUI.selectedChoices.isEmpty()) {
                        null
                    } else pageUI.selectedChoices.values.elementAt(0)

                    this.binding.progressBar.visibility = View.VISIBLE
                    viewModel.submitFeedback(pageUI.selectedChoices, feedbackDetail, uid)
                        .addOnSuccessListener {
                            // More than one selection counts as a reason, so a smiley plus one
                            // reason gives a size of 2 and true.
                            trackFeedbackSubmit(template.eventType, template.title, choice, pageUI.selectedChoices.size > 1, true)
                            // The screen finishes on both outcomes, so it never stays open after a
                            // submit attempt.
                            finish()
                        }
                        .addOnFailureListener {
                            trackFeedbackSubmit(template.eventType, template.title, choice, pageUI.selectedChoices.size > 1, false)
                            finish()
                        }
                }
            }
        }
        viewModel.setState(HashMap()) // emit for initial state
        binding.subtitle.text = template.subTitle
    }

    private fun trackFeedbackRequest(feedbackType: String?, title: String?, launchFrom: String) {
        try {
            val map = HashMap<String, Any?>()
            map["feedbackType"] = feedbackType
            map["title"] = title
            map["launchFrom"] = launchFrom
            AnalyticsManager.logEvent("screen_feedbackRequested", map)
        } catch (e: Exception) {
            // analytics failures are ignored
        }
    }

    fun trackFeedbackSubmit(
        feedbackType: String?,
        title: String?,
        choice: Choice?,
        isReasonSelected: Boolean,
        isSuccessfullySubmitted: Boolean
    ) {
        try {
            val map = HashMap<String, Any?>()
            map["feedbackType"] = feedbackType
            map["title"] = title
            // With no choice, isSmileySelected is false and feedbackSentiment is the empty string
            // rather than null.
            map["isSmileySelected"] = choice != null
            map["feedbackSentiment"] = choice?.label ?: ""
            map["isReasonSelected"] = isReasonSelected
            map["isSuccessfullySubmitted"] = isSuccessfullySubmitted
            AnalyticsManager.logEvent("clickOn_feedbackSubmitButton", map)
        } catch (e: Exception) {
            // analytics failures are ignored
        }
    }

    override fun provideViewModelClass(): Class<FeedbackViewModel> {
        return FeedbackViewModel::class.java
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ActivityMeditationCompleteBinding {
        return ActivityMeditationCompleteBinding::inflate
    }

}
