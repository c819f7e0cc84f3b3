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
    fun newGuestSetsUpTheRitualAndReachesTheMeditationPreview() {
        // The user allowed exact alarms ("Alarms & reminders"), which a new install on this SDK lacks.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val signIn = program.start()
        taps.click(R.id.btn_sign_in_guest)
        val flow = taps.followNext(signIn)
        assertTrue(flow is RitualFlowActivity)

        // No goal chosen: refused with a toast.
        taps.click(R.id.btn_next)
        assertEquals(flow.getString(R.string.no_selected_error), (ShadowToast.getLatestToast() as AtomToast).titleView?.text?.toString())

        // Two goals, then ordered: the plan lists them.
        taps.click("Feel calmer"); taps.click("Sleep better"); taps.click(R.id.btn_next)
        taps.click("Sleep better"); taps.click("Feel calmer"); taps.click(R.id.btn_next)
        assertTrue(taps.texts().containsAll(listOf("Your plan", "Sleep better", "Feel calmer")))
        taps.click(R.id.btn_next)

        // The reminder is saved for the user and its daily alarm set; the preview offers the first meditation.
        taps.setReminder("After I wake up", "Bedroom", 7, 30, "Set my reminder")
        val reminder = FirebaseFirestore.getInstance().collection("userReminders")
            .whereEqualTo("uid", FirebaseAuth.getInstance().uid).get().result.documents.single()
        assertEquals(listOf(7L, 30L), listOf(reminder.getLong("hour"), reminder.getLong("min")))
        val alarm = shadowOf(program.app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(reminder.getLong("notificationCode")!!.toInt(), shadowOf(alarm.operation).requestCode)
        assertTrue(taps.texts().containsAll(listOf("Your first meditation", "Sleep better", "Start now")))
    }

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
