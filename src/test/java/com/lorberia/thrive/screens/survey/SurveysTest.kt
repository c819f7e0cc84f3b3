package com.lorberia.thrive.screens.survey

import android.app.Activity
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
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SurveysTest {
    @get:Rule
    val program = ProgramRule()

    /** A new user, signed in and set up, started from the launcher. */
    private fun startAtHome(): Activity {
        val auth = FirebaseAuth.getInstance()
        auth.signInAnonymously()
        val now = System.currentTimeMillis()
        ThriveApplication.setupNewUser(program.app, UserEntity(createdAtMs = now, uid = auth.uid!!, updatedAtMs = now,
            userZoneId = Utils.getDefaultTimeZoneId()).apply { id = UUID.randomUUID().toString() })
        program.settle()
        SharedPrefManager.getInstance().saveBoolean("KEY_IS_ONBOARDING_COMPLETE", true)
        SharedPrefManager.getInstance().saveBoolean("MIGRATED_TO_MULTIPLE_REMINDERS", true)
        return program.start()
    }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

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

    /** The stored response of the signed-in user to [surveyId]. */
    private fun response(surveyId: String): Map<String, Any?>? {
        var data: Map<String, Any?>? = null
        FirebaseFirestore.getInstance().collection("userSurveyResponses").document("${FirebaseAuth.getInstance().uid}_$surveyId")
            .get().addOnSuccessListener { data = it.data }
        program.settle(500)
        return data
    }

    @Test
    fun cohortMetTriggersItsSurveyOnTodayAndOneNotMetDoesNot() {
        val home = startAtHome()
        val texts = program.texts(home)
        println("TEXTS $texts")
        assertTrue(home is HomeActivity)
        assertTrue(texts.contains("How do you feel today?"))
        assertFalse(texts.contains("Is the second week easier?"))
    }

    @Test
    fun inlineSurveyStoresEachAnswerAndRefusesAnEmptyChoice() {
        val home = startAtHome()
        tap(home, "Calm")
        assertEquals("IN_PROGRESS", response("survey_home")?.get("surveyStatus"))

        // The second question needs a choice: its Submit stays disabled, and nothing more is stored.
        assertTrue(node(home, "Submit").config.getOrNull(SemanticsProperties.Disabled) != null)
        tap(home, "Reminders")
        tap(home, "Submit")
        val stored = response("survey_home")!!
        println("STORED $stored")
        assertEquals("COMPLETED", stored["surveyStatus"])
        assertEquals(2, (stored["surveyAnswers"] as List<*>).size)
    }
}
