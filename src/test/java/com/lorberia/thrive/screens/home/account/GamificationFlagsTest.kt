package com.lorberia.thrive.screens.home.account

import android.view.View
import android.view.ViewGroup
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.view.AtomSwitch
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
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
}
