/*
 * Drives Home's Today tab through the test rule: each test starts Home, waits until the plan's
 * texts show, then taps either day cards on the date strip (plain views) or Compose text nodes
 * through clickComposeText. It then reads the application's shadow for the activity the tap
 * started and checks the extras it carried. The two locked-content tests mark a journey document
 * PLUS in Firestore before Home starts, so the free user's path shows locked. The trial test
 * instead changes the purchase manager's listed subscriptions after Home is up, so Home has to
 * react to that change.
 */
package com.lorberia.thrive.screens.home.calendar

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.subscription.SubscriptionActivity
import com.lorberia.thrive.screens.subscription.SubscriptionLaunchPoint
import com.lorberia.thrive.screens.subscription.listedPlan
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Taps the Compose node (merged) that shows [text] and can be clicked. */
private fun clickComposeText(activity: Activity, text: String) {
    // Walks the view tree depth first and keeps each view that is a ViewRootForTest, the kind
    // Compose hosts in; a match is not searched further. A decor view holding a frame that holds
    // one ComposeView yields that one root.
    fun roots(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }
    // Merged semantics let a clickable row match even when its Text sits in a child node. first
    // throws when no node both shows exactly this text and has an OnClick, so a missing or
    // unclickable label fails the test here.
    val node = roots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && n.config.getOrNull(SemanticsActions.OnClick) != null }
    // The click runs the node's action directly, with no touch event, so it does not depend on
    // where the node is laid out.
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

@RunWith(RobolectricTestRunner::class)
class TodayTabTest {
    @get:Rule
    val program = ProgramRule()

    /**
     * The cast fails if Home has no fragment tagged "CalendarFragment" or if that fragment is of
     * another type.
     */
    private fun today(home: Activity) =
        (home as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("CalendarFragment") as CalendarDailyViewBindingFragment

    @Test
    fun todayShowsTheDaysPlanOnTheStripAndOpensATask() {
        val home = program.startAtHome(firstTaskDone = true)
        // The journey's meditation card and its first articles, under the strip that names today.
        val plan = listOf("Today", "Foundations", "Start Meditating", "Breathe", "Check in")
        // The assert repeats the wait's condition so that, if the wait ends without it, the
        // failure message lists every text on screen.
        program.settleUntil { program.texts(home).containsAll(plan) }
        assertTrue(program.texts(home).toString(), program.texts(home).containsAll(plan))

        // Tomorrow on the strip shows the day it unlocks on.
        val strip = home.findViewById<RecyclerView>(R.id.rv_custom_calender_date)
        // Strip cards are adapter positions, so tomorrow - 1 below is today and tomorrow + 1 the
        // day after. findViewHolderForAdapterPosition gives null for a card that is not laid out,
        // which the !! turns into a failure.
        val tomorrow = today(home).getTodayPosition() + 1
        strip.findViewHolderForAdapterPosition(tomorrow)!!.itemView.findViewById<View>(R.id.cardview).performClick()
        program.settle()
        // The expected label formats tomorrow with "MMM dd" in the default locale, so March 5
        // gives "Unlocks on Mar 05".
        val date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.time
        assertTrue(program.texts(home).contains("Unlocks on " + SimpleDateFormat("MMM dd", Locale.getDefault()).format(date)))

        // The day after, then back on today: today's plan shows again, and an article opens in the content player.
        strip.findViewHolderForAdapterPosition(tomorrow + 1)!!.itemView.findViewById<View>(R.id.cardview).performClick()
        program.settle()
        // A later day's meditation time is not changed from there: it shows no change-time button.
        assertFalse(program.texts(home).toString(), "Change time" in program.texts(home))
        strip.findViewHolderForAdapterPosition(tomorrow - 1)!!.itemView.findViewById<View>(R.id.cardview).performClick()
        program.settleUntil { program.texts(home).containsAll(plan) }
        assertTrue(program.texts(home).toString(), program.texts(home).containsAll(plan))
        clickComposeText(home, "Breathe")
        // nextStartedActivity takes the oldest start the application recorded; the article must
        // open in ContentFlowActivity, carrying the tapped task, id "task_text".
        val started = shadowOf(program.app).nextStartedActivity
        assertEquals(ContentFlowActivity::class.java.name, started.component?.className)
        assertEquals("task_text", started.getParcelableExtra<ArticleTaskModel>("KEY_JOURNEYTASKMODEL")?.id)
    }

    @Test
    fun aLockedArticleOpensThePaywall() {
        // The user's article path is a Plus path; a free user sees its articles locked.
        FirebaseFirestore.getInstance().collection("journeys").document("journey_article_1").update("subscriptionType", "PLUS")
        val home = program.startAtHome()
        program.settleUntil { "Breathe" in program.texts(home) }
        clickComposeText(home, "Breathe")
        val started = shadowOf(program.app).nextStartedActivity
        assertEquals(SubscriptionActivity::class.java.name, started.component?.className)
        assertTrue(started.getParcelableExtra<SubscriptionLaunchPoint>("com.lorberia.thrive.screens.subscription.launch.point") is SubscriptionLaunchPoint.HomeScreen.LockedArticle)
    }

    @Test
    fun aLockedMeditationOpensThePaywallAndPlaysNothing() {
        // The user's meditation path is a Plus path; a free user sees its card locked.
        FirebaseFirestore.getInstance().collection("journeys").document("journey_meditation_1").update("subscriptionType", "PLUS")
        val home = program.startAtHome()
        program.settleUntil { "Start Meditating" in program.texts(home) }
        home.findViewById<View>(R.id.btn_launch_routine).performClick()
        program.settle()
        // generateSequence drains every recorded start until nextStartedActivity gives null;
        // expecting exactly one SubscriptionActivity shows that no player was started along with
        // the paywall.
        val started = generateSequence { shadowOf(program.app).nextStartedActivity }.toList()
        assertEquals(listOf(SubscriptionActivity::class.java.name), started.map { it.component?.className })
        assertTrue(started[0].getParcelableExtra<SubscriptionLaunchPoint>("com.lorberia.thrive.screens.subscription.launch.point") is SubscriptionLaunchPoint.HomeScreen.LockedMeditation)
    }

    @Test
    fun theFreeTrialSnackbarsUpgradeOpensThePaywall() {
        val home = program.startAtHome()
        // The store lists a plan with a free trial (its listing only: nothing is bought).
        ThriveApplication.getInstance().purchaseManager.availableSubscriptions.value = listOf(
            listedPlan("product_annual_1_v2", SubscriptionTier.SubscriptionPeriod.ANNUAL, 59_990_000).copy(freeTrial = true))
        program.settleUntil { "Upgrade" in program.texts(home) }
        assertTrue(program.texts(home).toString(), "Upgrade" in program.texts(home))
        // The launch point extra tells the paywall which Home surface opened it; here it must be
        // the free-trial snackbar.
        home.findViewById<View>(R.id.btn_upgrade).performClick()
        val started = program.started(SubscriptionActivity::class.java)
        assertTrue(started.getParcelableExtra<SubscriptionLaunchPoint>("com.lorberia.thrive.screens.subscription.launch.point") is SubscriptionLaunchPoint.HomeScreen.FreeTrialSnackbar)
    }
}
