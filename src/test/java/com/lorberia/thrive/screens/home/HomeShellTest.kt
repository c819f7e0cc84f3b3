package com.lorberia.thrive.screens.home

import android.view.View
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.screens.home.account.FragmentAccountHome
import com.lorberia.thrive.screens.home.calendar.CalendarDailyViewBindingFragment
import com.lorberia.thrive.screens.home.game.gamearea.FragmentGame
import com.lorberia.thrive.screens.home.journeys.FragmentJourneySwitch
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeShellTest {
    @get:Rule
    val program = ProgramRule()

    @Test
    fun homeOpensOnTodayItsTabsAndHeaderWorkAndBackLeaves() {
        val home = program.startAtHomeAsSetUpUser(firstTaskDone = true, coins = 30)
        val shown = { home.supportFragmentManager.findFragmentById(R.id.fragment_container) }
        assertTrue(shown() is CalendarDailyViewBindingFragment)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.navigation).visibility)
        // The header counts the user's coins.
        assertEquals(View.VISIBLE, home.binding.viewGameProgressHeader.hcCard.visibility)
        assertEquals("30", home.binding.viewGameProgressHeader.totalHcText.text.toString())

        // A first back press on Today only warns; a second one at once leaves the app.
        home.onBackPressed()
        assertFalse(home.isFinishing)
        program.settle(3_000)
        assertFalse(home.isFinishing)

        // Each tab the bar offers (the coach tab waits for the seventh day) shows its screen.
        for ((tab, screen) in listOf(R.id.action_journeys to FragmentJourneySwitch::class.java,
            R.id.action_profile to FragmentAccountHome::class.java, R.id.action_game to FragmentGame::class.java)) {
            home.findViewById<View>(tab).performClick()
            program.settle()
            assertTrue(screen.isInstance(shown()))
        }

        // On the forest tab the header's sound toggle turns the forest sound on.
        val header = home.binding.viewGameProgressHeader
        header.btnSound.performClick()
        assertTrue(SharedPrefManager.getInstance().isForestSoundEnable)
        home.onBackPressed()
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }
}
