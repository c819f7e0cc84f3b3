package com.lorberia.thrive.screens.home

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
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
        val home = program.startAtHome(firstTaskDone = true, coins = 30)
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
            program.settleUntil { screen.isInstance(shown()) }
            assertTrue(screen.isInstance(shown()))
        }

        // On the forest tab the header's sound toggle turns the forest sound on, and its theme
        // toggle switches Home to dark.
        val header = home.binding.viewGameProgressHeader
        program.settleUntil { header.btnNightTheme.hasOnClickListeners() }
        header.btnSound.performClick()
        assertTrue(SharedPrefManager.getInstance().isForestSoundEnable)
        var resumed: Activity = home
        // The finished splash, still held by the host, is recreated too: only Home counts.
        program.watchActivities(resumed = { if (it is HomeActivity) resumed = it })
        header.btnNightTheme.performClick()
        program.settleUntil { resumed is HomeActivity && resumed !== home }
        assertTrue(resumed is HomeActivity && resumed !== home)
        assertEquals(Configuration.UI_MODE_NIGHT_YES, resumed.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        // The choice reaches the user's document, the user having loaded.
        val darkMode = { FirebaseFirestore.getInstance().collection("users").whereEqualTo("uid", FirebaseAuth.getInstance().uid)
            .get().result.documents.single().getString("darkModeStatus") }
        program.settleUntil { darkMode() == "enabled" }
        assertEquals("enabled", darkMode())

        resumed.onBackPressed()
        resumed.onBackPressed()
        assertTrue(resumed.isFinishing)
    }
}
