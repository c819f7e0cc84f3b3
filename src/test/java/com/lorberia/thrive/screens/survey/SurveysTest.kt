/*
 * Tests three survey flows: the full-screen survey that opens after quitting a meditation, the
 * inline survey on the Today tab, and an inline survey already stored closed, which stays hidden.
 * openMeditation registers binders for the app's services and then launches the content flow with
 * a fixed task. nodes, node and tap find and click Compose nodes by their text, and response polls
 * Firestore until the signed-in user's stored response reaches a given status. After each test the
 * static MusicServiceConnection instance is cleared, so one test's connection does not carry into
 * the next.
 */
package com.lorberia.thrive.screens.survey

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Parcel
import androidx.media.MediaBrowserServiceCompat
import com.lorberia.thrive.media.MusicServiceConnection
import com.lorberia.thrive.service.MediaPlaybackService
import com.lorberia.thrive.service.PlayerService
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.fragment.app.DialogFragment
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.SectionVariant
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.models.Voice
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.content.next
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertFalse
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import com.lorberia.thrive.store.SharedPrefManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Opens the first day's meditation with the extras the Today tab passes, once its first page shows. The host's
 * part first: the app's bound services (the player's and the background sounds') answer with their own binders.
 */
internal fun ProgramRule.openMeditation(): ContentFlowActivity {
    // A binding to each service's component gets that service's own onBind binder; the media
    // service is asked with the MediaBrowserServiceCompat interface action it answers to.
    val media = Robolectric.buildService(MediaPlaybackService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlaybackService::class.java),
        media.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
    val sounds = Robolectric.buildService(PlayerService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java),
        sounds.onBind(Intent(app, PlayerService::class.java)))
    // A current five-minute task with exactly one variant and one voice, so the flow has a single
    // choice of each.
    val task = MeditationTaskModel(durationMin = 5, rank = 2, title = "Morning calm", state = State.CURRENT,
        journeyId = "journey_meditation_1", journeyTitle = "Daily calm", journeySectionId = "journey_meditation_1_section_1",
        journeySectionRank = 1, id = "task_audio",
        variants = listOf(SectionVariant("calm_5", "beginner", "medium", "5min", null, true, true)),
        voices = listOf(Voice("ava", "Ava", "voices/ava", true, true)))
    // The extras mirror the ones the Today tab passes, including the task itself as a parcelable
    // extra and a day offset of 0.
    val flow = launch(Intent(app, ContentFlowActivity::class.java)
        .putExtra("KEY_ISREAD", false).putExtra("KEY_ISTODAY", true)
        .putExtra("KEY_JOURNEY", task.journeyId).putExtra("KEY_JOURNEYSECTIONID", task.journeySectionId)
        .putExtra("KEY_JOURNEYSECTIONRANK", task.journeySectionRank)
        .putExtra("KEY_JOURNEYTASKMODEL", task).putExtra("TASK_DAY_OFFSET", 0)) as ContentFlowActivity
    // Returns only once the flow's fragment container holds its first page.
    settleUntil { flow.supportFragmentManager.findFragmentById(R.id.fragment) != null }
    return flow
}

@RunWith(RobolectricTestRunner::class)
class SurveysTest {
    @get:Rule
    val program = ProgramRule()

    @After
    fun dropPlayerConnection() {
        // Reflection sets the private static field to null; set takes null as the receiver because
        // the field is static.
        MusicServiceConnection::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Depth-first walk that collects merged semantics nodes from every Compose root in the view
     * tree.
     */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Reads the texts first so the screen is laid out, then returns the first clickable node
     * showing exactly this text; throws if there is none.
     */
    private fun node(activity: Activity, text: String): SemanticsNode {
        program.texts(activity)
        return nodes(activity.window.decorView).first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        }
    }

    private fun tap(activity: Activity, text: String) {
        node(activity, text).config[SemanticsActions.OnClick].action!!.invoke()
        program.settle()
    }

    /** The stored response of the signed-in user to [surveyId], once it has [status]. */
    private fun response(surveyId: String, status: String): Map<String, Any?>? {
        // Filled by the Firestore listener; each poll starts a new get and checks whatever data
        // the earlier gets have delivered.
        var data: Map<String, Any?>? = null
        program.settleUntil {
            // Responses are stored under the id made of the uid, an underscore and the survey id.
            FirebaseFirestore.getInstance().collection("userSurveyResponses").document("${FirebaseAuth.getInstance().uid}_$surveyId")
                .get().addOnSuccessListener { data = it.data }
            data?.get("surveyStatus") == status
        }
        // Holds the last data read, which the callers unwrap with !!.
        return data
    }

    @Test
    fun quittingAMeditationOpensItsFullScreenSurveyWhoseAnswerIsStored() {
        program.startAtHome()
        val flow = program.openMeditation()
        // Back opens a confirmation dialog, and its yes button quits the meditation so the survey
        // can start.
        flow.onBackPressed()
        program.settle()
        (flow.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).requireView()
            .findViewById<View>(R.id.btn_yes).performClick()
        // The survey reaches its screen in a parcel, as the system hands it across processes.
        val parcel = Parcel.obtain().apply { writeParcelable(program.started(FullScreenSurveyActivity::class.java), 0); setDataPosition(0) }
        val survey = program.launch(parcel.readParcelable<Intent>(Intent::class.java.classLoader)!!.apply { setExtrasClassLoader(program.app.classLoader) })
        assertTrue(survey.javaClass.name, survey is FullScreenSurveyActivity)

        // Submit refuses until a choice is made.
        assertTrue(node(survey, "Submit").config.getOrNull(SemanticsProperties.Disabled) != null)
        tap(survey, "Less stress")
        tap(survey, "Submit")
        // Polls until the response is COMPLETED, not merely saved.
        val stored = response("survey_welcome", "COMPLETED")!!
        // A multiple-choice answer is stored as a list under answers, whereas the single-choice
        // answer below is stored as one string under answer.
        assertEquals(listOf(mapOf("questionType" to "quizMultipleChoice", "question" to "Why are you here?",
            "answers" to listOf("Less stress"))), stored["surveyAnswers"])
        assertEquals("COMPLETED", stored["surveyStatus"])
        assertTrue(survey.isFinishing)
    }

    @Test
    fun theMetCohortsInlineSurveyShowsOnTodayAndItsAnswerIsStored() {
        val home = program.startAtHome()
        // Both journeys are on their first day: the first-week cohort is met, the second-week one is not.
        program.settleUntil { "How do you feel today?" in program.texts(home) }
        assertTrue("How do you feel today?" in program.texts(home))
        assertFalse("Is the second week easier?" in program.texts(home))

        tap(home, "Calm")
        // The first answer stores the survey as IN_PROGRESS, because a second question follows.
        val stored = response("survey_home", "IN_PROGRESS")!!
        assertEquals(listOf(mapOf("questionType" to "quizSingleChoice", "question" to "How do you feel today?",
            "answer" to "Calm")), stored["surveyAnswers"])
        program.settleUntil { "What would help you most?" in program.texts(home) }
        assertTrue("What would help you most?" in program.texts(home))

        // The close button beside the question counter dismisses the survey, which is stored closed.
        val root = home.window.decorView
        // The counter's position is the anchor for the close button, which has no text to search
        // by.
        val counter = nodes(root).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith("Question 2 of") } }
        // The close button is the first clickable node without text whose vertical center is
        // within 100 pixels of the counter's.
        nodes(root).first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null &&
            Math.abs(it.boundsInRoot.center.y - counter.boundsInRoot.center.y) < 100 }.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals("CLOSED", response("survey_home", "CLOSED")!!["surveyStatus"])
        assertFalse("What would help you most?" in program.texts(home))
    }

    @Test
    fun anInlineSurveyClosedOnAnotherDeviceStaysClosed() {
        // The callback writes a CLOSED response for the uid Home starts with, before the Today tab
        // has loaded its surveys.
        val home = program.startAtHome { uid ->
            FirebaseFirestore.getInstance().collection("userSurveyResponses").document("${uid}_survey_home")
                .set(mapOf("userId" to uid, "surveyId" to "survey_home", "surveyStatus" to "CLOSED", "surveyAnswers" to listOf(
                    mapOf("questionType" to "quizSingleChoice", "question" to "How do you feel today?", "answer" to "Calm"))))
        }
        // -1.0 in the local survey progress is the value the test expects for a survey stored as
        // closed; the extra three seconds let any late refresh happen before the checks.
        program.settleUntil { SharedPrefManager.getInstance().surveyProgress["survey_home"] == -1.0 }
        program.settle(3_000)
        assertEquals(-1.0, SharedPrefManager.getInstance().surveyProgress["survey_home"])
        assertFalse("How do you feel today?" in program.texts(home))
    }
}
