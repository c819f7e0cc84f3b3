package com.lorberia.thrive.screens.ritualsetup

import android.app.Activity
import android.app.AlarmManager
import android.view.View
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.common.ui.IntervalTimePicker
import com.lorberia.thrive.common.ui.content.fragment.ContentAudioFragment
import com.lorberia.thrive.common.ui.content.fragment.MediaHost
import com.lorberia.thrive.common.ui.content.fragment.ShadowHostSession
import com.lorberia.thrive.common.ui.content.fragment.ShadowSessionController
import com.lorberia.thrive.common.ui.content.fragment.ShadowTransportControls
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTransportControls::class, ShadowSessionController::class, ShadowHostSession::class])
class RitualFlowTest {
    @get:Rule
    val program = ProgramRule()
    private val taps = UserTaps(program)

    @After
    fun dropConnection() = MediaHost.reset()

    /** A new guest, from the launcher into the ritual flow. */
    private fun startAsNewGuest(): Activity {
        val signIn = program.start()
        taps.click(R.id.btn_sign_in_guest)
        return taps.followNext(signIn).also { assertTrue(it is RitualFlowActivity) }
    }

    /** A new guest chooses [goals] (in order, if several), goes past the plan and sets the reminder's time: the first meditation's preview. */
    private fun toThePreview(goals: List<String> = listOf("Sleep better"), hour: Int = 7, minute: Int = 30): Activity {
        val flow = startAsNewGuest()
        goals.forEach(taps::click); taps.click(R.id.btn_next)
        if (goals.size > 1) { goals.forEach(taps::click); taps.click(R.id.btn_next) }
        taps.click(R.id.btn_next)
        (taps.find { it is IntervalTimePicker } as IntervalTimePicker).also { it.hour = hour; it.minute = minute }
        taps.click(R.id.btn_action)
        return flow
    }

    @Test
    fun noGoalChosenIsRefused() {
        val flow = startAsNewGuest()
        taps.click(R.id.btn_next)
        assertEquals(flow.getString(R.string.no_selected_error), (ShadowToast.getLatestToast() as AtomToast).titleView?.text?.toString())
    }

    @Test
    fun oneGoalGoesStraightToThePlanWhichGoesOnToTheReminder() {
        startAsNewGuest()
        taps.click("Focus more"); taps.click(R.id.btn_next)
        // The plan: the chosen goal's card, and the well-being card for the goals left out.
        assertTrue(taps.texts().containsAll(listOf("Your plan", "Focus more", "Enhance Your Well-being")))
        assertTrue("Tap your goals, the most important first" !in taps.texts())
        // No plan offers a free trial here (no store), so the plan goes straight on to the reminder.
        taps.click(R.id.btn_next)
        assertTrue("When should we remind you?" in taps.texts())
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
        MediaHost.bindServices(program)
        val flow = toThePreview()
        val reminder = FirebaseFirestore.getInstance().collection("userReminders")
            .whereEqualTo("uid", FirebaseAuth.getInstance().uid).get().result.documents.single()
        assertEquals(listOf(7L, 30L), listOf(reminder.getLong("hour"), reminder.getLong("min")))
        val alarm = shadowOf(program.app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(reminder.getLong("notificationCode")!!.toInt(), shadowOf(alarm.operation).requestCode)
        assertTrue(taps.texts().containsAll(listOf("Your first meditation", "Sleep better", "Start now")))

        taps.click(R.id.start_btn)
        val meditation = taps.followNext(flow)
        assertTrue(meditation is ContentFlowActivity)
        // The new user's first meditation of the day opens, with its audio.
        assertTrue(!meditation.isFinishing && "Morning calm" in program.texts(meditation))
    }

    @Test
    fun theFirstMeditationPlayedToItsEndLeadsHomeWithItsReward() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        MediaHost.bindServices(program)
        val flow = toThePreview(listOf("Focus more", "Feel calmer"), 21, 40)
        taps.click(R.id.start_btn)
        val meditation = taps.followNext(flow) as ContentFlowActivity
        // The shipped track is a second long: once it ends the flow shows the completion page.
        val page = { meditation.supportFragmentManager.findFragmentById(R.id.fragment) as? ContentAudioFragment }
        program.settleUntil { page()?.audioFlowData?.action?.isMarkCompletion == true }
        taps.click("Awesome")
        val home = taps.followNext(meditation)
        assertTrue("${home.javaClass.name} ${ShadowToast.getTextOfLatestToast()}", home is HomeActivity)
        // The first meditation's coins are the user's.
        assertEquals(10L, SharedPrefManager.getInstance().gameProgress!!.rewardQty!!["HC"])
        // Home's header shows them, the day's meditation being done (also on the next launch, below).
        val coinsShown = { at: HomeActivity -> at.binding.viewGameProgressHeader.run { hcCard.visibility == View.VISIBLE && totalHcText.text.toString() == "10" } }
        val tabsShown = { at: HomeActivity -> at.binding.bottomNav.visibility == View.VISIBLE }
        program.settleUntil { coinsShown(home as HomeActivity) && tabsShown(home) }
        assertTrue("first task done ${SharedPrefManager.getInstance().isFirstTaskDone()}, coins ${coinsShown(home as HomeActivity)}, tabs ${tabsShown(home)}",
            coinsShown(home) && tabsShown(home))
        // The forest tab teases with its badge on the user's first day.
        val teased = { (home as HomeActivity).binding.bottomNav.getBadge(R.id.action_game)?.isVisible == true }
        program.settleUntil(teased)
        assertTrue(teased())
        // The first completion writes day 1's progress, under the task's journey and section.
        val days = FirebaseFirestore.getInstance().collection("userProgress").whereEqualTo("uid", FirebaseAuth.getInstance().uid)
            .get().result.documents.single().reference.collection("userDayProgress")
        val done = { (days.whereEqualTo("offset", 1).get().result.documents.single().get("tasks") as Map<*, *>)["task_audio"] as Map<*, *>? }
        program.settleUntil { done() != null }
        assertEquals(listOf("journey_meditation_1", "journey_meditation_1_section_1"), listOf(done()?.get("journeyId"), done()?.get("journeySectionId")))
        // Onboarding is complete: a new launch goes to Home, not back to the ritual.
        val next = program.start()
        assertTrue(next is HomeActivity)
        program.settleUntil { coinsShown(next as HomeActivity) && tabsShown(next) }
        assertTrue(coinsShown(next as HomeActivity) && tabsShown(next))
    }
}
