/*
 * Tests that daily meditation reminders made, edited or deleted from the Account tab are written
 * to the userReminders collection and match the alarms in AlarmManager, each alarm's PendingIntent
 * request code being the reminder's notificationCode. Each test opens the screen through
 * openMeditationReminders, which can prepare data in the before hook first. It then goes through
 * RitualEditFlowActivity with UserTaps and reads Firestore and the shadow AlarmManager.
 */
package com.lorberia.thrive.screens.home.account.reminder

import android.app.AlarmManager
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.common.ui.IntervalTimePicker
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.ritual.ReminderState
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.openTab
import com.lorberia.thrive.screens.ritualsetup.RitualEditFlowActivity
import com.lorberia.thrive.screens.ritualsetup.UserTaps
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class DailyRemindersTest {
    @get:Rule
    val program = ProgramRule()
    /**
     * Built together with the rule, so every test taps through the same ProgramRule.
     */
    private val taps = UserTaps(program)

    /**
     * Reads the query's result straight away, without settling, and keeps only the signed-in
     * user's reminders.
     */
    private fun reminders() = FirebaseFirestore.getInstance().collection("userReminders")
        .whereEqualTo("uid", FirebaseAuth.getInstance().uid).get().result.documents

    /** A user at Home opens Account, then the daily reminders of meditation. */
    private fun openMeditationReminders(before: (uid: String) -> Unit = {}): HomeActivity {
        // The user allowed exact alarms ("Alarms & reminders"), which a new install on this SDK lacks.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // `before` runs inside startAtHome, so reminders stored there are in place when Home first
        // loads.
        val home = program.startAtHome(firstTaskDone = true, before = before)
        program.openTab(home, R.id.action_profile)
        // UserTaps clicks by view id or by text; from here on the test uses the screens the taps
        // open.
        taps.click(R.id.ll_daily_reminder)
        taps.click("Meditation")
        return home
    }

    @Test
    fun reminderAddedOnTheRemindersScreenIsSavedAndScheduled() {
        val home = openMeditationReminders()
        taps.clickIcon()
        // The plus icon must open the edit flow, not some other screen.
        assertTrue(taps.followNext(home) is RitualEditFlowActivity)
        // Sets the anchor habit, the location and 21:15, then taps Save.
        taps.setReminder("After I wake up", "Bedroom", 21, 15, "Save")
        val reminder = reminders().single()
        // Firestore gives numbers back as Long, so the hour and minute are compared as 21L and
        // 15L.
        assertEquals(listOf(21L, 15L), listOf(reminder.getLong("hour"), reminder.getLong("min")))
        val alarm = shadowOf(program.app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        // The scheduled alarm's request code is the stored notificationCode converted to Int,
        // which ties the alarm to this reminder.
        assertEquals(reminder.getLong("notificationCode")!!.toInt(), shadowOf(alarm.operation).requestCode)
    }

    @Test
    fun reminderEditedFromItsCardKeepsTheChange() {
        val home = openMeditationReminders { uid ->
            FirebaseFirestore.getInstance().collection("userReminders").document("r1").set(mapOf("id" to "r1", "uid" to uid,
                "hour" to 7, "min" to 0, "anchorHabit" to "After I wake up", "location" to "Bedroom", "notificationCode" to 4242))
        }
        // The card shows hour 7, minute 0 as "07:00".
        taps.click("07:00")
        assertTrue(taps.followNext(home) is RitualEditFlowActivity)
        // On the edit flow the time row is found by Utils.formatTime's text for 7:00, which may be
        // written differently from the card.
        taps.click(Utils.formatTime(7, 0))
        (taps.find { it is IntervalTimePicker } as IntervalTimePicker).apply { hour = 8; minute = 30 }
        taps.click(R.id.btn_continue)
        taps.click("Save")
        val reminder = reminders().single()
        // The id must still be "r1": the edit changes the existing document and does not add a
        // second one.
        assertEquals(listOf("r1", 8L, 30L), listOf(reminder.id, reminder.getLong("hour"), reminder.getLong("min")))
        val alarm = shadowOf(program.app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        // The alarm is set again under the same code, 4242, so no alarm is left under another
        // code.
        assertEquals(4242, shadowOf(alarm.operation).requestCode)
    }

    @Test
    fun deletedReminderLeavesNoAlarm() {
        val home = openMeditationReminders { uid ->
            FirebaseFirestore.getInstance().collection("userReminders").document("r1").set(mapOf("id" to "r1", "uid" to uid,
                "hour" to 7, "min" to 0, "anchorHabit" to "After I wake up", "location" to "Bedroom", "notificationCode" to 4242))
            // Its state as saving it left it, which Home's resume schedules.
            ReminderState(4242, System.currentTimeMillis()).updateInSharedPref()
        }
        val alarms = shadowOf(program.app.getSystemService(AlarmManager::class.java))
        // Before the delete, Home's resume has scheduled exactly one alarm, with code 4242.
        assertEquals(listOf(4242), alarms.scheduledAlarms.map { shadowOf(it.operation).requestCode })
        taps.click("07:00")
        assertTrue(taps.followNext(home) is RitualEditFlowActivity)
        // Two taps labelled "Delete" are made before the reminder is expected to be gone.
        taps.click("Delete")
        taps.click("Delete")
        // The Firestore document and the scheduled alarm must both be removed.
        assertTrue(reminders().isEmpty())
        assertTrue(alarms.scheduledAlarms.isEmpty())
        // Home's resume sets the alarm of each saved reminder state again: none is left.
        assertTrue(SharedPrefManager.getInstance().reminderStates.isEmpty())
    }
}
