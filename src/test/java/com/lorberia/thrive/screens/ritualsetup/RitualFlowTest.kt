package com.lorberia.thrive.screens.ritualsetup

import android.app.AlarmManager
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RitualFlowTest {
    @get:Rule
    val program = ProgramRule()
    private val taps = UserTaps(program)
    @Test
    fun oneGoalGoesStraightToThePlan() {
        val signIn = program.start()
        taps.click(R.id.btn_sign_in_guest)
        taps.followNext(signIn)
        taps.click("Focus more"); taps.click(R.id.btn_next)
        assertTrue(taps.texts().containsAll(listOf("Your plan", "Focus more")))
        assertTrue("Tap your goals, the most important first" !in taps.texts())
    }
}
