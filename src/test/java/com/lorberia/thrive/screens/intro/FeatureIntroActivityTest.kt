package com.lorberia.thrive.screens.intro

import android.content.Intent
import android.view.View
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureIntroActivityTest {
    @get:Rule
    val program = ProgramRule()

    @Test
    fun freeTrialIntroPagesThroughToItsPurchaseStep() {
        // The intent the Today tab builds for the free-trial intro.
        val intro = program.launch(Intent(program.app, FeatureIntroActivity::class.java)
            .putExtra(FeatureIntroActivity.INTRO_TASK_RESOURCE_ID, R.raw.free_trial_intro)
            .putExtra(FeatureIntroActivity.INTRO_FEATURE, FeatureIntroViewModel.IntroFeature.FREE_TRIAL))
        program.settle()
        val titles = (1..4).map {
            val title = program.texts(intro).first()
            if (it < 4) {
                intro.findViewById<View>(R.id.btn_action).performClick()
                program.settle()
            }
            title
        }
        assertEquals(listOf("See what Plus adds", "How your free trial works",
            "We will remind you before your trial ends", "Start your free trial"), titles)
        assertTrue(!intro.isFinishing)
    }
}
