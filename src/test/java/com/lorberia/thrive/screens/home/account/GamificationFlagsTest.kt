/*
 * Tests that the gamification flags in SharedPrefManager are changed by the flags screen under the
 * Account tab and that the sunshine boost offer on Today follows the sunshineDialog flag. The
 * first test taps the first switch on that screen and reads both flags back through a new
 * SharedPrefManager. The second stores the flag as off and prepares, on Firestore and in the local
 * stores, a user who started yesterday and finished that day with points doubled. It then checks
 * there is no offer on Today, turns the flag on from the flags screen, restarts the app and waits
 * for the offer.
 */
package com.lorberia.thrive.screens.home.account

import android.view.View
import android.view.ViewGroup
import com.atom.habit.meditation.mood.R
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.common.ui.view.AtomSwitch
import com.lorberia.thrive.data.source.local.UpdateDayCompletionMapAction
import com.lorberia.thrive.data.source.local.UserLocalDataSource
import com.lorberia.thrive.data.source.local.UserProgressRealmProvider
import com.lorberia.thrive.domain.model.user.multiplierOn
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.calendar.CalendarDailyViewBindingFragment
import com.lorberia.thrive.screens.home.openTab
import com.lorberia.thrive.screens.reward.fragment.DialogSunshineBoost
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class GamificationFlagsTest {
    @get:Rule
    val program = ProgramRule()

    /**
     * Depth-first, in child order, the same as in AccountTabTest; first() below therefore finds
     * the top row's switch.
     */
    private fun switches(view: View): List<AtomSwitch> = when (view) {
        is AtomSwitch -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { switches(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun gamificationFlagToggledOnItsScreenIsKept() {
        val home = program.startAtHome(firstTaskDone = true)
        program.openTab(home, R.id.action_profile)
        // Without any stored value, the sunshine flag reads as on.
        assertTrue(SharedPrefManager.getInstance().gamificationFlags.sunshineDialog)
        (home.supportFragmentManager.findFragmentByTag("FragmentAccountHome") as FragmentAccountHome)
            .binding.llGamificationFlags.performClick()
        program.settle()
        val flags = home.supportFragmentManager.fragments.filterIsInstance<FragmentGamificationFlags>().single()
        assertTrue(program.texts(home).containsAll(listOf("Show sunshine boost pop-up", "Show tree grown pop-up")))
        // The first row's switch is the sunshine boost pop-up's: what the sunshine offer on Today reads.
        switches(flags.binding.rootComposeView).first().findViewById<View>(R.id.custom_switch).performClick()
        program.settle()
        // A new SharedPrefManager reads the stored flags. Only the sunshine flag flips; the tree
        // flag stays on.
        assertFalse(SharedPrefManager(program.app).gamificationFlags.sunshineDialog)
        assertTrue(SharedPrefManager(program.app).gamificationFlags.treeDialog)
    }

    @Test
    fun sunshineBoostIsOfferedOnlyWhileItsFlagIsOn() {
        // The flag as the flags screen keeps it, switched off earlier.
        SharedPrefManager(program.app).saveGamificationFlags(SharedPrefManager.GamificationFlags(sunshineDialog = false))
        // The user started yesterday and completed that day with points doubled (on the server and in the copy
        // the app keeps).
        val home = program.startAtHome(firstTaskDone = true) { uid ->
            val db = FirebaseFirestore.getInstance()
            // 86_400_000 ms is 24 × 60 × 60 × 1000, one day back; startOfDay then moves that time
            // to the start of yesterday.
            val yesterday = Utils.startOfDay(Date(System.currentTimeMillis() - 86_400_000))
            // Both creation fields come from the same instant, so createdAtMs and startDate agree.
            val user = SharedPrefManager.getInstance().getUser()!!.copy(createdAtMs = yesterday.time, startDate = Timestamp(yesterday))
            db.collection("users").document(user.id).update(mapOf("createdAtMs" to user.createdAtMs, "startDate" to user.startDate))
            // Day 1's completion entry, carrying "multiplier" 2.
            val day1 = mapOf("MEDITATION" to 1f, "ARTICLE" to 3f, "multiplier" to 2f)
            // Every progress document of the user gets the same start date and day-1 map.
            db.collection("userProgress").whereEqualTo("uid", uid).get().result.documents.forEach {
                it.reference.update(mapOf("startDate" to user.startDate, "dayCompletionMap" to mapOf("1" to day1)))
            }
            // The start date as yesterday's run of the app stored it.
            SharedPrefManager.saveString(program.app, "START_DATE", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(yesterday))
            // Blocks until the local user and the day-1 progress are written, so both are stored
            // before the code that follows in startAtHome runs.
            runBlocking {
                UserLocalDataSource().updateUser(user.apply { lastUpdatedMs = System.currentTimeMillis() })
                UserProgressRealmProvider().write(UpdateDayCompletionMapAction(uid, 1, day1))
            }
        }
        // Both are lambdas, so each call looks up the Today fragment again instead of keeping an
        // old one.
        val today = { home.supportFragmentManager.fragments.filterIsInstance<CalendarDailyViewBindingFragment>().single() }
        val offered = { today().childFragmentManager.findFragmentByTag("DialogSunshineBoost") is DialogSunshineBoost }
        // The day's rank update carries the doubled points on to today, and Today takes them in (its strip and
        // the sunshine offer read the same state): no offer.
        program.settleUntil { today().progressByDay.multiplierOn(2) > 1f }
        assertTrue(today().progressByDay.multiplierOn(2) > 1f)
        assertFalse(offered())

        program.openTab(home, R.id.action_profile)
        (home.supportFragmentManager.findFragmentByTag("FragmentAccountHome") as FragmentAccountHome)
            .binding.llGamificationFlags.performClick()
        program.settle()
        // single() fails if the flags screen did not open, or opened twice.
        val flags = home.supportFragmentManager.fragments.filterIsInstance<FragmentGamificationFlags>().single()
        // The first switch, the sunshine one, is turned on again.
        switches(flags.binding.rootComposeView).first().findViewById<View>(R.id.custom_switch).performClick()
        home.onBackPressedDispatcher.onBackPressed()
        // Back leaves Home's tabs hidden (the flags screen hid them): the user reopens the app, on Today.
        val again = program.start() as HomeActivity
        // singleOrNull and `?.` make this read false, instead of throwing, while Today is not
        // attached yet.
        val offeredAgain = { again.supportFragmentManager.fragments.filterIsInstance<CalendarDailyViewBindingFragment>()
            .singleOrNull()?.childFragmentManager?.findFragmentByTag("DialogSunshineBoost") is DialogSunshineBoost }
        // The offer appears only after Today settles, so the test waits for it rather than
        // checking once.
        program.settleUntil(offeredAgain)
        assertTrue(offeredAgain())
    }
}
