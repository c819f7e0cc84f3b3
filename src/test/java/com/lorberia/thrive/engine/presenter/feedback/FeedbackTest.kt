/*
 * Drives an article task through its flow using ProgramRule's helpers and the shared
 * content-screen helpers. It checks what a met rule shows after the article. The seeded rule
 * starts a FeedbackActivity for a result, while a stored template with the meditation_complete
 * presenter shows a dialog inside the flow. In both cases the answers land in the
 * interactionResponse collection, and the reward screen comes next.
 */
package com.lorberia.thrive.engine.presenter.feedback

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.atom.habit.meditation.mood.R
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.screens.content.documents
import com.lorberia.thrive.screens.content.next
import com.lorberia.thrive.screens.content.openArticle
import com.lorberia.thrive.screens.content.signedInAtHome
import com.lorberia.thrive.screens.content.tapAction
import com.lorberia.thrive.screens.reward.RewardActivity
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @get:Rule
    val program = ProgramRule()

    /**
     * Searches depth-first and returns the first TextView whose text equals the given one exactly,
     * or null if no view in the tree matches.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun anArticleThatMeetsARuleAsksForFeedbackThenShowsTheReward() {
        val uid = program.signedInAtHome()
        // Two articles read before: this one is the third, at which the seeded article rule asks.
        FirebaseFirestore.getInstance().collection("events").document("events_$uid").set(mapOf("id" to "events_$uid",
            "uid" to uid, "events" to mapOf("ARTICLE" to mapOf("count" to 2L, "firstTime" to 1L, "lastTime" to 1L))))
        // Settles so the stored events are read before the article opens.
        program.settle()
        val flow = program.openArticle("task_text")
        program.tapAction(flow)
        program.tapAction(flow)
        // Waits until the flow has asked for an activity result, which is how the feedback screen
        // is started.
        program.settleUntil { shadowOf(flow).peekNextStartedActivityForResult() != null }
        // The request is kept so its intent can be answered once feedback is done.
        val request = shadowOf(flow).peekNextStartedActivityForResult()
        val feedback = program.follow(flow, 1) as FeedbackActivity

        feedback.findViewById<View>(R.id.rating_three).performClick()
        program.settle()
        // The question appears only after a rating is chosen. The texts are passed as the message
        // so a failure shows what was on screen.
        assertTrue(program.texts(feedback).toString(), "What could be better?" in program.texts(feedback))
        feedback.window.decorView.withText("Too long")!!.performClick()
        feedback.findViewById<View>(R.id.btn_start).performClick()
        program.settle()
        assertTrue(feedback.isFinishing)
        val stored = program.documents("interactionResponse") { it["uid"] == uid }.toString()
        // The stored responses must hold both the chosen reason and the rating given as three
        // stars.
        assertTrue(stored, "Too long" in stored && "3 Star" in stored)

        // Hands the result back to the flow, as the system would after the feedback activity
        // finishes. Only then does the flow go on to the reward.
        shadowOf(flow).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertTrue(program.next(flow) is RewardActivity)
    }

    @Test
    fun aRuleWhoseTemplateAsksForTheMeditationCompleteScreenShowsItInTheFlow() {
        val uid = program.signedInAtHome()
        val db = FirebaseFirestore.getInstance()
        // With a threshold of one article, the first article read meets this rule.
        db.collection("rules").document("rule_first_article").set(mapOf("id" to "rule_first_article", "type" to "ARTICLE",
            "targetID" to "template_done", "expression" to """{"field": "ARTICLE.count", "op": ">=", "value": 1}"""))
        // The presenter name matches the fragment tag waited for below, which is how the dialog is
        // found.
        db.collection("templates").document("template_done").set(mapOf("id" to "template_done", "eventType" to "article",
            "title" to "Done", "subTitle" to "How do you feel now?", "presenter" to "meditation_complete",
            "questions" to listOf(mapOf("id" to "question_1", "question" to "How do you feel?", "questionType" to "smiley",
                "choices" to listOf(mapOf("id" to "calm", "label" to "Calm", "image" to "app_icon"),
                    mapOf("id" to "tense", "label" to "Tense", "image" to "app_icon"))))))
        program.settle()
        val flow = program.openArticle("task_text")
        program.tapAction(flow)
        program.tapAction(flow)
        program.settleUntil { flow.supportFragmentManager.findFragmentByTag("meditation_complete") != null }
        val dialog = flow.supportFragmentManager.findFragmentByTag("meditation_complete") as androidx.fragment.app.DialogFragment
        assertTrue(dialog.requireView().withText("How do you feel now?") != null)
        (dialog.requireView().withText("Calm")!!.parent as View).performClick()
        assertTrue(program.next(flow) is RewardActivity)
        val stored = program.documents("interactionResponse") { it["uid"] == uid }.toString()
        // The chosen answer must be stored for this user.
        assertTrue(stored, "Calm" in stored)
    }
}
