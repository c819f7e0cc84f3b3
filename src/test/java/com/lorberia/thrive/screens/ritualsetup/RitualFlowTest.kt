package com.lorberia.thrive.screens.ritualsetup

import android.app.Activity
import android.app.AlarmManager
import android.content.ComponentName
import android.content.Intent
import androidx.media.MediaBrowserServiceCompat
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.media.MusicServiceConnection
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.service.MediaPlaybackService
import com.lorberia.thrive.service.PlayerService
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RitualFlowTest {
    @get:Rule
    val program = ProgramRule()
    private val taps = UserTaps(program)

    /** The host's part: the app's bound services answer with their own binders. */
    private fun servicesBound() {
        val app = shadowOf(program.app)
        val media = Robolectric.buildService(MediaPlaybackService::class.java).create().get()
        app.setComponentNameAndServiceForBindService(ComponentName(program.app, MediaPlaybackService::class.java),
            media.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        val sounds = Robolectric.buildService(PlayerService::class.java).create().get()
        app.setComponentNameAndServiceForBindService(ComponentName(program.app, PlayerService::class.java),
            sounds.onBind(Intent(program.app, PlayerService::class.java)))
    }

    @After
    fun dropConnection() {
        MusicServiceConnection::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** A new guest, from the launcher into the ritual flow. */
    private fun startAsNewGuest(): Activity {
        val signIn = program.start()
        taps.click(R.id.btn_sign_in_guest)
        return taps.followNext(signIn).also { assertTrue(it is RitualFlowActivity) }
    }

    @Test
    fun noGoalChosenIsRefused() {
        val flow = startAsNewGuest()
        taps.click(R.id.btn_next)
        assertEquals(flow.getString(R.string.no_selected_error), (ShadowToast.getLatestToast() as AtomToast).titleView?.text?.toString())
    }

    @Test
    fun oneGoalGoesStraightToThePlan() {
        startAsNewGuest()
        taps.click("Focus more"); taps.click(R.id.btn_next)
        assertTrue(taps.texts().containsAll(listOf("Your plan", "Focus more")))
        assertTrue("Tap your goals, the most important first" !in taps.texts())
    }

    @Test
    fun twoGoalsAreOrderedAndThePlanListsThem() {
        startAsNewGuest()
        taps.click("Feel calmer"); taps.click("Sleep better"); taps.click(R.id.btn_next)
        assertTrue("Tap your goals, the most important first" in taps.texts())
        taps.click("Sleep better"); taps.click("Feel calmer"); taps.click(R.id.btn_next)
        assertTrue(taps.texts().containsAll(listOf("Your plan", "Sleep better", "Feel calmer")))
    }

    @Test
    fun reminderIsSavedAndScheduledThenThePreviewStartsTheFirstMeditation() {
        // The user allowed exact alarms ("Alarms & reminders"), which a new install on this SDK lacks.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val flow = startAsNewGuest()
        taps.click("Sleep better"); taps.click(R.id.btn_next); taps.click(R.id.btn_next)
        taps.setReminder("After I wake up", "Bedroom", 7, 30, "Set my reminder")
        val reminder = FirebaseFirestore.getInstance().collection("userReminders")
            .whereEqualTo("uid", FirebaseAuth.getInstance().uid).get().result.documents.single()
        assertEquals(listOf(7L, 30L), listOf(reminder.getLong("hour"), reminder.getLong("min")))
        val alarm = shadowOf(program.app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(reminder.getLong("notificationCode")!!.toInt(), shadowOf(alarm.operation).requestCode)
        assertTrue(taps.texts().containsAll(listOf("Your first meditation", "Sleep better", "Start now")))

        servicesBound()
        taps.click(R.id.start_btn)
        val meditation = taps.followNext(flow)
        assertTrue(meditation is ContentFlowActivity)
        // The new user's first meditation of the day opens, with its audio.
        assertTrue(!meditation.isFinishing && "Morning calm" in program.texts(meditation))
    }
}
