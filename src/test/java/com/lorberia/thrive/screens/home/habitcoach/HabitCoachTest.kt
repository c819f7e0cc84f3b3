/*
 * Checks Home's coach tab. The tab appears once the user's MEDITATION journey reaches the
 * remote-configured rank. It leads from an intro page to a booking WebView, which loads the remote
 * config's calendly_link. The support messenger launcher shows only while the tab is open. The
 * local startAtHome sets activeJourneySectionRank in Firestore's userJourneys collection as Home's
 * before step, so Home loads with that rank.
 */
package com.lorberia.thrive.screens.home.habitcoach

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.atom.habit.meditation.mood.R
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.openTab
import com.lorberia.thrive.screens.home.game.shop.ShopFragment
import com.lorberia.thrive.testing.ProgramRule
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.Intercom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HabitCoachTest {
    @get:Rule
    val program = ProgramRule()

    /** A signed-in user at Home whose meditation path stands on day [rank]. */
    private fun startAtHome(rank: Long = 1): HomeActivity = program.startAtHome(firstTaskDone = true) {
        // single throws unless exactly one MEDITATION user journey exists. The update is started
        // from the success listener, and nothing here waits for it.
        FirebaseFirestore.getInstance().collection("userJourneys").whereEqualTo("type", "MEDITATION").get().addOnSuccessListener {
            it.documents.single().reference.update("activeJourneySectionRank", rank)
        }
    }

    /** Taps the coach tab, which Home shows once the meditation path reaches day 7 (coaching_tab_visibility "d7"). */
    private fun openCoachTab(home: HomeActivity) {
        val tab = home.binding.bottomNav.menu.findItem(R.id.action_habit_coach)
        // The tab's visibility depends on the loaded rank, so the test waits before asserting and
        // only then taps it.
        program.settleUntil { tab.isVisible }
        assertTrue(tab.isVisible)
        program.openTab(home, R.id.action_habit_coach)
    }

    @Test
    fun coachTabLeadsFromIntroToTheBookingPage() {
        val home = startAtHome(rank = 7)
        openCoachTab(home)
        program.settleUntil { program.texts(home).contains(home.getString(R.string.home_habit_coach_intro_title)) }
        assertTrue(program.texts(home).contains(home.getString(R.string.home_habit_coach_intro_title)))

        home.findViewById<View>(R.id.btn_habit_coach_intro_next).performClick()
        program.settleUntil { home.findViewById<View>(R.id.btn_contact_habit_coach) != null }
        home.findViewById<View>(R.id.btn_contact_habit_coach).performClick()
        // The booking page is hosted in a ShopFragment; the wait ends once one has a view.
        program.settleUntil { home.supportFragmentManager.fragments.any { it is ShopFragment && it.view != null } }

        val booking = home.supportFragmentManager.fragments.filterIsInstance<ShopFragment>().single()
        // The WebView is taken as the first child of the fragment's root view.
        val page = (booking.requireView() as ViewGroup).getChildAt(0) as WebView
        assertEquals(ThriveApplication.getRemoteConfig(home).getString("calendly_link"), shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun supportMessengerLauncherShowsOverTheCoachTabOnly() {
        val home = startAtHome(rank = 7)
        // Reads the launcher visibility from the messenger SDK's own store at each call, so every
        // wait sees the current value.
        val launcher = { Injector.get().store.state().overlayState().launcherVisibility() }
        openCoachTab(home)
        program.settleUntil { launcher() == Intercom.Visibility.VISIBLE }
        assertEquals(Intercom.Visibility.VISIBLE, launcher())
        // Tapping Home's navigation item leaves the coach tab, and the launcher must go to GONE.
        home.findViewById<View>(R.id.action_home).performClick()
        program.settleUntil { launcher() == Intercom.Visibility.GONE }
        assertEquals(Intercom.Visibility.GONE, launcher())
    }

    @Test
    fun coachTabShowsOnceTheMeditationPathReachesTheRemoteRank() {
        val home = startAtHome()
        val tab = { activity: HomeActivity -> activity.binding.bottomNav.menu.findItem(R.id.action_habit_coach).isVisible }
        // Waiting for the active journey first makes the hidden tab mean rank 1 is too low, and
        // not that nothing has loaded yet.
        program.settleUntil { home.viewModel.activeJourneyLiveData.value != null }
        assertFalse(tab(home))

        // The meditation path reaches day 7 (coaching_tab_visibility "d7"); Home opened again shows the tab.
        var moved = false
        FirebaseFirestore.getInstance().collection("userJourneys").whereEqualTo("type", "MEDITATION").get().addOnSuccessListener {
            // moved turns true only once the update succeeds, so the new Home below reads rank 7.
            it.documents.single().reference.update("activeJourneySectionRank", 7L).addOnSuccessListener { moved = true }
        }
        program.settleUntil { moved }
        // A fresh HomeActivity is launched, and the test waits on that new instance for the tab to
        // show.
        val again = program.launch(Intent(program.app, HomeActivity::class.java)) as HomeActivity
        program.settleUntil { tab(again) }
        assertTrue(tab(again))
    }
}
