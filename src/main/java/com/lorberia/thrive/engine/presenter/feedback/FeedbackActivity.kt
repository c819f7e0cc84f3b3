/*
 * Hosts a feedback screen. bindViews reads the template, feedback detail, user id and launch
 * source from the intent, logs analytics, wires the submit button and a PageUI, and shows a
 * RatingFeedbackFragment whose listener is that PageUI. PageUI reports back through the
 * PageUICallback methods. A high rating and reaching the maximum choice both run aLotOnClick,
 * which finishes the activity and submits the selected choices on the application-wide coroutine
 * scope. pageUI.selectedChoices is the state shared by submission and analytics: its first value
 * is taken as the smiley, and a size above one counts as a reason being chosen.
 */
package com.lorberia.thrive.engine.presenter.feedback

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.VMBaseActivity
import com.lorberia.thrive.databinding.ActivityFeedbackBinding
import com.lorberia.thrive.engine.domain.model.Choice
import com.lorberia.thrive.engine.domain.model.FeedbackDetail
import com.lorberia.thrive.engine.domain.model.InteractionTemplate
import com.lorberia.thrive.engine.presenter.ui.PageUI
import com.lorberia.thrive.helpers.AnalyticsManager
import kotlinx.coroutines.launch

class FeedbackActivity :
    VMBaseActivity<FeedbackViewModel, ActivityFeedbackBinding>(),
    PageUI.PageUICallback {

    /**
     * Assigned only in bindViews, so onBackPressed, aLotOnClick and the callbacks all need
     * bindViews to have run first.
     */
    lateinit var pageUI: PageUI
    private lateinit var interactionTemplate: InteractionTemplate
    /**
     * Kept nullable even though bindViews always sets it, so aLotOnClick's coroutine checks it
     * again and copies it to a local.
     */
    private var feedbackDetail: FeedbackDetail? = null
    private var uid: String?= null

    /**
     * Makes onComplete toggle the keyboard only once until onImageSelected clears it. Because
     * toggleSoftInputFromWindow flips the current state, a second toggle would hide the keyboard
     * again.
     */
    private var keyboardShown = false
    private val inputMethodManager by lazy {
        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun bindViews(viewModel: FeedbackViewModel, binding: ActivityFeedbackBinding) {
        this.binding = binding

        // requireNotNull throws IllegalArgumentException when either extra is missing, so the
        // screen cannot open without both a template and a detail.
        interactionTemplate = requireNotNull(intent.getParcelableExtra<InteractionTemplate>("template"))
        val detail: FeedbackDetail = requireNotNull(intent.getParcelableExtra<FeedbackDetail>("feedback_detail"))
        feedbackDetail = detail
        // uid may be null. In that case aLotOnClick finishes the screen without submitting
        // anything.
        uid = intent.getStringExtra("uid")

        // The screen event is sent only when a "from" extra exists. FeedbackPresenter always
        // passes "postHabit".
        intent.getStringExtra("from")?.let { from ->
            trackScreen(
                feedbackType = interactionTemplate.eventType,
                title = interactionTemplate.title,
                launchFrom = from
            )
        }

        if (interactionTemplate.eventType == "meditation") {
            AnalyticsManager.trackEvent("pU_meditationFeedbackPopUp")
        }
        if (interactionTemplate.eventType == "article") {
            AnalyticsManager.trackEventWithProperties(
                "pU_articleFeedbackPopUp",
                HashMap<String, Any?>().apply {
                    put("articleTitle", interactionTemplate.title)
                })
        }

        binding.btnStart.also { btnStart ->
            btnStart.setButtonLabel("Submit")
            // The explicit submit button gets its own listener, which receives the same detail and
            // uid that aLotOnClick uses.
            btnStart.setOnClickListener(
                FeedbackClickListener(
                    activity = this@FeedbackActivity,
                    template = interactionTemplate,
                    binding = binding,
                    userId = uid,
                    viewModel = viewModel,
                    feedbackDetail = detail
                )
            )
        }

        pageUI = PageUI(
            interactionTemplate = interactionTemplate,
            button = binding.btnStart,
            textView = binding.tvSkip
        )
        pageUI.callback = this@FeedbackActivity

        // Fragment events reach pageUI, and pageUI forwards them to this activity through its
        // callback, so the fragment never calls the activity directly.
        showFragment(
            RatingFeedbackFragment().apply {
                listener = pageUI
            }
        )

        // Checks the skip label 500 ms after binding, so the event reflects its visibility at that
        // moment rather than at creation.
        Handler(Looper.getMainLooper()).postDelayed({
            if (binding.tvSkip.visibility == View.VISIBLE) {
                AnalyticsManager.trackEventWithProperties(
                    "pU_globalFeedbackSkipAppears",
                    HashMap<String, Any?>().apply {
                        put("feedbackType", interactionTemplate.eventType)
                        put("title", interactionTemplate.title)
                    })
            }
        }, 500)


        // Records the rule as shown on every bind, whether or not the user later submits.
        this.viewModel.eventManager.markFeedbackShown(detail.userRuleId)
    }

    /**
     * Shared submit path for onMaxChoice and onHighRating. It logs the smiley, closes the screen,
     * then submits in the background.
     */
    private fun aLotOnClick() {
        // The first value of selectedChoices stands for the smiley. An empty map gives null, which
        // is logged as an empty label.
        val smileySelected =
            if (pageUI.selectedChoices.isNotEmpty()) pageUI.selectedChoices.values.elementAtOrNull(
                0
            ) else null
        if (interactionTemplate.eventType == "meditation") {
            AnalyticsManager.trackEventWithProperties(
                "pU_meditationFeedbackPopUp_smileySelected",
                HashMap<String, Any?>().apply {
                    put("smileySelected", (smileySelected?.label ?: ""))
                })
        }
        if (interactionTemplate.eventType == "article") {
            AnalyticsManager.trackEventWithProperties(
                "uC_articleFeedbackPopUp_smileySelected",
                HashMap<String, Any?>().apply {
                    put("articleTitle", interactionTemplate.title)
                    put("smileySelected", (smileySelected?.label ?: ""))
                })
        }
        binding.progressBar.visibility = View.VISIBLE
        // finish runs before submission starts. The work lives on applicationScope, so it
        // continues after the activity is gone.
        finish()
        ThriveApplication.applicationScope.launch {
            // Feedback is only submitted for a known user
            if (uid != null) {
                // Copied to locals because the fields are mutable vars, and a mutable property
                // cannot be smart-cast to non-null.
                val feedbackDetail =
                    feedbackDetail ?: throw IllegalArgumentException("Required value was null.")

                val uid = uid ?: throw IllegalArgumentException("Required value was null.")

                // Both outcomes go through trackSubmit with an empty backButtonType, so they log
                // the submit event. For example, two selected choices give isReasonSelected true.
                viewModel.submitFeedback(pageUI.selectedChoices, feedbackDetail, uid)
                    .addOnSuccessListener {
                        trackSubmit(
                            feedbackType = interactionTemplate.eventType,
                            title = interactionTemplate.title,
                            choice = smileySelected,
                            isReasonSelected = pageUI.selectedChoices.size > 1,
                            isSuccessfullySubmitted = true,
                        )
                    }
                    .addOnFailureListener {
                        trackSubmit(
                            feedbackType = interactionTemplate.eventType,
                            title = interactionTemplate.title,
                            choice = smileySelected,
                            isReasonSelected = pageUI.selectedChoices.size > 1,
                            isSuccessfullySubmitted = false,
                        )
                    }
            }
        }
    }

    override fun onMaxChoice() {
        aLotOnClick()
    }

    /**
     * Called by PageUI to raise the keyboard for the custom reason field, but only if it is not
     * already marked as shown.
     */
    override fun onComplete() {
        val editText = binding.etCustomReason
        if (!keyboardShown) {
            inputMethodManager.toggleSoftInputFromWindow(
                editText.windowToken, InputMethodManager.SHOW_FORCED, 0
            )
            keyboardShown = true
        }
    }

    override fun onHighRating() {
        aLotOnClick()
    }

    /**
     * Hides the keyboard only when some view has focus. Without focus, keyboardShown stays as it
     * was.
     */
    override fun onImageSelected() {
        val view = currentFocus
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(
                view.windowToken, 0
            )
            keyboardShown = false
        }
    }

    /**
     * Passing backButtonType "phone" sends trackSubmit down its back-button branch, so no submit
     * event or keyboard hiding happens here.
     */
    override fun onBackPressed() {
        val template: InteractionTemplate = this.interactionTemplate
        val smileySelected = if (pageUI.selectedChoices.isNotEmpty()) pageUI.selectedChoices.values.elementAtOrNull(0) else null

        val feedbackType = template.eventType
        val title = template.title
        val isReasonSelected =  pageUI.selectedChoices.size > 1
        trackSubmit(
            feedbackType = feedbackType,
            title = title,
            choice = smileySelected,
            isReasonSelected = isReasonSelected,
            backButtonType = "phone"
        )
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen is paused, including after finish in aLotOnClick.
        onImageSelected()
    }

    override fun showFragment(fragment: Fragment) {
        supportFragmentManager.commit {
            // replace leaves at most one fragment in the container.
            replace(binding.container.id, fragment)
        }
    }

    override fun provideViewModelClass(): Class<FeedbackViewModel> {
        return FeedbackViewModel::class.java
    }

    override fun getBindingInflater(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> ActivityFeedbackBinding
        = ActivityFeedbackBinding::inflate

    private fun trackScreen(
        feedbackType: String,
        title: String,
        launchFrom: String
    ) {
        // Analytics failures are swallowed so that logging can never stop bindViews.
        try {
            AnalyticsManager.trackEventWithProperties(
                "screen_feedbackRequested",
                HashMap<String, Any?>().apply {
                    put("feedbackType", feedbackType)
                    put("title", title)
                    put("launchFrom", launchFrom)
                })
        } catch (e: Exception) {
            //no-op
        }
    }

    // A non-empty backButtonType reports the back press, otherwise the submit result
    fun trackSubmit(
        feedbackType: String,
        title: String,
        choice: Choice?,
        isReasonSelected: Boolean,
        isSuccessfullySubmitted: Boolean = false,
        backButtonType: String=""
    ) {
        // Any exception from building the map, from analytics or from onImageSelected is
        // swallowed.
        try {
            val map = HashMap<String, Any?>().apply {
                put("feedbackType", feedbackType)
                put("title", title)
                // A null choice logs isSmileySelected false and an empty feedbackSentiment.
                put("isSmileySelected", choice != null)
                put("feedbackSentiment", (choice?.label?:""))
                put("isReasonSelected", isReasonSelected)
            }
            if(!backButtonType.isNullOrEmpty()){
                map["backButtonType"] = backButtonType
                AnalyticsManager.trackEventWithProperties(
                    "clickOn_feedbackBackButton",
                    map
                )
            }else {
                map["isSuccessfullySubmitted"] = isSuccessfullySubmitted
                AnalyticsManager.trackEventWithProperties(
                    "clickOn_feedbackSubmitButton",
                    map
                )
                // Only the submit branch hides the keyboard.
                onImageSelected()
            }
        } catch (e: Exception) {
            //no-op
        }
    }

}
