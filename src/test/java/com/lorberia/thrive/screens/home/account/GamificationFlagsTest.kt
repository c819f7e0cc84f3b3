package com.lorberia.thrive.screens.home.account

import android.view.View
import android.view.ViewGroup
import com.atom.habit.meditation.mood.R
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.common.ui.view.AtomSwitch
import com.lorberia.thrive.data.source.local.UpdateMultiplierAction
import com.lorberia.thrive.data.source.local.UserProgressRealmProvider
import com.lorberia.thrive.domain.model.user.multiplierOn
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

@RunWith(RobolectricTestRunner::class)
class GamificationFlagsTest {
    @get:Rule
    val program = ProgramRule()

    private fun switches(view: View): List<AtomSwitch> = when (view) {
        is AtomSwitch -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { switches(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun gamificationFlagToggledOnItsScreenIsKept() {
        val home = program.startAtHome()
        home.binding.bottomNav.selectedItemId = R.id.action_profile
        program.settle()
        assertTrue(SharedPrefManager.getInstance().gamificationFlags.sunshineDialog)
        (home.supportFragmentManager.findFragmentByTag("FragmentAccountHome") as FragmentAccountHome)
            .binding.llGamificationFlags.performClick()
        program.settle()
        val flags = home.supportFragmentManager.fragments.filterIsInstance<FragmentGamificationFlags>().single()
        assertTrue(program.texts(home).containsAll(listOf("Show sunshine boost pop-up", "Show tree grown pop-up")))
        // The first row's switch is the sunshine boost pop-up's: what the sunshine offer on Today reads.
        switches(flags.binding.rootComposeView).first().findViewById<View>(R.id.custom_switch).performClick()
        program.settle()
        assertFalse(SharedPrefManager(program.app).gamificationFlags.sunshineDialog)
        assertTrue(SharedPrefManager(program.app).gamificationFlags.treeDialog)
    }

    @Test
    fun sunshineBoostIsOfferedOnlyWhileItsFlagIsOn() {
        // The flag as the flags screen keeps it, switched off earlier.
        SharedPrefManager(program.app).saveGamificationFlags(SharedPrefManager.GamificationFlags(sunshineDialog = false))
        // Today's points are doubled in the user's progress, on the server and in the copy the app keeps.
        val home = program.startAtHome(firstTaskDone = true) { uid ->
            FirebaseFirestore.getInstance().collection("userProgress").whereEqualTo("uid", uid).get().result.documents.forEach {
                it.reference.update("dayCompletionMap.1.multiplier", 2.0)
            }
            runBlocking { UserProgressRealmProvider().write(UpdateMultiplierAction(uid, 1, 2f)) }
        }
        val today = { home.supportFragmentManager.fragments.filterIsInstance<CalendarDailyViewBindingFragment>().single() }
        val offered = { today().childFragmentManager.findFragmentByTag("DialogSunshineBoost") is DialogSunshineBoost }
        // Today has taken in the doubled day (its strip and the sunshine offer read the same state): no offer.
        program.settleUntil { today().progressByDay.multiplierOn(1) > 1f }
        assertTrue(today().progressByDay.multiplierOn(1) > 1f)
        assertFalse(offered())

        program.openTab(home, R.id.action_profile)
        (home.supportFragmentManager.findFragmentByTag("FragmentAccountHome") as FragmentAccountHome)
            .binding.llGamificationFlags.performClick()
        program.settle()
        val flags = home.supportFragmentManager.fragments.filterIsInstance<FragmentGamificationFlags>().single()
        switches(flags.binding.rootComposeView).first().findViewById<View>(R.id.custom_switch).performClick()
        home.onBackPressedDispatcher.onBackPressed()
        program.openTab(home, R.id.action_home)
        program.settleUntil(offered)
        assertTrue(offered())
    }
}
