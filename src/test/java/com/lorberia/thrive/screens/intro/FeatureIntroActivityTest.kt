/*
 * Walks the free trial intro from Home under Robolectric. The test fills the purchase manager's
 * listed plans, raises Home's flag and launches the started FeatureIntroActivity, then steps
 * through its pages by reading the first text and pressing the action button. With no store to buy
 * from, starting the trial must show an error toast, keep the intro open and leave the user on the
 * Free tier.
 */
package com.lorberia.thrive.screens.intro

import android.view.View
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.screens.home.clickComposeText
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.subscription.listedPlan
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeatureIntroActivityTest {
    @get:Rule
    val program = ProgramRule()

    @Test
    fun freeTrialIntroFromTodayEndsOnTheStorePlansAndAPurchaseThatFailsWithNoStore() {
        val home = program.startAtHome()
        // The store lists the two plans (their listings only: nothing is bought); the Today tab then offers
        // the intro once Home's flag is up (nothing in the app raises it: no line names its source).
        ThriveApplication.getInstance().purchaseManager.availableSubscriptions.value = listOf(
            listedPlan("product_annual_1_v2", SubscriptionTier.SubscriptionPeriod.ANNUAL, 59_990_000),
            listedPlan("product_monthly_1", SubscriptionTier.SubscriptionPeriod.MONTHLY, 4_990_000))
        home.viewModel._showFreeTrialIntro.value = true
        val intro = program.launch(program.started(FeatureIntroActivity::class.java))
        program.settle()
        // Each of the three rounds records a page's title, taken as the first text found, before
        // the action button moves on. The plans page is therefore what shows afterward.
        val titles = (1..3).map {
            program.texts(intro).first().also {
                intro.findViewById<View>(R.id.btn_action).performClick()
                program.settle()
            }
        }
        assertEquals(listOf("See what Plus adds", "How your free trial works", "We will remind you before your trial ends"), titles)
        // Prices are in micro units: the monthly 4_990_000 / 1_000_000 = 4.99, shown as $4.99
        // every month. The annual plan appears under its period label, 12 Months.
        val plans = program.texts(intro)
        assertTrue(plans.toString(), plans.containsAll(listOf("Start your free trial", "12 Months", "Monthly", "$4.99 every month")))

        program.clickComposeText(intro.window.decorView, "Start free trial")
        program.settle()
        // The toast is cast to AtomToast, and its title view holds the message. The checks after
        // it confirm that neither the tier state nor isPremiumUser moved off free.
        assertEquals("Something went wrong, please try again", (ShadowToast.getLatestToast() as AtomToast).titleView?.text.toString())
        assertFalse(intro.isFinishing)
        assertEquals(SubscriptionTier.Free, ThriveApplication.getInstance().subscriptionTierState.value)
        assertFalse(ThriveApplication.isPremiumUser())
    }
}
