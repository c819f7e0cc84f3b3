/*
 * Tests the paywall opened from a locked meditation, with no billing store connected. listedPlan
 * turns a JSON listing into a ProductDetails and a SubscriptionModel, so a plan can be shown and
 * chosen without anything being bought. click finds a Compose node by its text and invokes its
 * click action. The tests check the paywall's texts, the failure toast after a listed plan is
 * chosen, and that the subscription tier stays Free both there and after purchases are queried on
 * start.
 */
package com.lorberia.thrive.screens.subscription

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.android.billingclient.api.ProductDetails
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A plan as the store lists it (its listing only: nothing is bought), priced [micros] in USD. */
internal fun listedPlan(productId: String, period: SubscriptionTier.SubscriptionPeriod, micros: Long): SubscriptionModel {
    // Converts micros to a US-formatted price: 59_990_000 micros becomes 59.99, so price reads
    // $59.99.
    val price = "$" + String.format(java.util.Locale.US, "%.2f", micros / 1_000_000.0)
    // One offer with one pricing phase, whose micros and formatted price match the price model
    // built below, so the listing and the model agree.
    val json = """{"productId":"$productId","type":"subs","title":"Plus","name":"Plus",
        "description":"Plus","subscriptionOfferDetails":[{"basePlanId":"base","offerIdToken":"token",
        "pricingPhases":[{"priceAmountMicros":$micros,"priceCurrencyCode":"USD","formattedPrice":"$price",
        "billingPeriod":"P1Y","recurrenceMode":1}]}]}"""
    // The String constructor is reached through reflection with access turned on, so a listing can
    // be built from the JSON above.
    val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        .apply { isAccessible = true }.newInstance(json)
    // The tier is always Plus; only productId, period and price vary, and details carries the
    // listing built above.
    return SubscriptionModel(productId, "Plus", "Plus", listOf(SubscriptionPriceModel(price, micros, "USD")),
        SubscriptionTier.Plus, period, details = details)
}

@RunWith(RobolectricTestRunner::class)
class SubscriptionActivityTest {
    @get:Rule
    val program = ProgramRule()

    /**
     * The launch point goes in under the extra key the paywall reads; with settle = false the
     * activity is returned before pending work has run.
     */
    private fun lockedMeditationPaywall(settle: Boolean = true): Activity = program.launch(
        Intent(program.app, SubscriptionActivity::class.java).putExtra(
            "com.lorberia.thrive.screens.subscription.launch.point",
            SubscriptionLaunchPoint.HomeScreen.LockedMeditation(0, "journey", "task", 1)
        )
    ).also { if (settle) program.settle() }

    @Test
    fun lockedMeditationOpensThePaywallWithItsPages() {
        val texts = program.texts(lockedMeditationPaywall())
        assertTrue(texts.containsAll(listOf("Upgrade to Atom ", "Plus",
            SubscriptionPagerItem.Default.DARK_MODE.description, SubscriptionPagerItem.Default.CONTRAST_MODE.description)))
    }

    @Test
    fun choosingAPlanWithNoStoreShowsTheFailureAndUnlocksNothing() {
        val paywall = lockedMeditationPaywall()
        // The store lists one annual plan (only its listing: nothing is bought).
        ThriveApplication.getInstance().purchaseManager.availableSubscriptions.value = listOf(listedPlan("product_annual_1_v2", SubscriptionTier.SubscriptionPeriod.ANNUAL, 59_990_000))
        program.settle()
        // A plan is listed but no store is connected, so choosing it cannot start a purchase.
        click(paywall, "Subscribe")
        program.settle()

        // The toast has to be the app's AtomToast, since the message is read from its title view.
        assertTrue(ShadowToast.getLatestToast() is AtomToast)
        assertEquals("Something went wrong, please try again",
            (ShadowToast.getLatestToast() as AtomToast).titleView?.text.toString())
        // After the failure the paywall stays open and neither the tier nor the premium check
        // changes from Free.
        assertFalse(paywall.isFinishing)
        assertEquals(SubscriptionTier.Free, ThriveApplication.getInstance().subscriptionTierState.value)
        assertFalse(ThriveApplication.isPremiumUser())
    }

    @Test
    fun premiumContentStaysLockedForAnUnpaidUser() {
        program.start()
        // What Home runs on start: the store is asked for the user's purchases; with no store it answers unpaid.
        ThriveApplication.getInstance().initPurchases()
        program.settle()
        val tier = ThriveApplication.getInstance().subscriptionTierState.value
        assertEquals(SubscriptionTier.Free, tier)
        assertFalse(ThriveApplication.isPremiumUser())
        // At Free tier a PLUS item is refused and a FREE item is allowed.
        assertFalse(SubscriptionTier.canAccessSubscriptionType("PLUS", tier))
        assertTrue(SubscriptionTier.canAccessSubscriptionType("FREE", tier))
    }

    /** Taps the Compose node that shows [text], as a user would. */
    private fun click(activity: Activity, text: String) {
        // Walks the view tree depth-first to collect every Compose root, since Compose content
        // sits inside ordinary ViewGroups.
        fun roots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Called only for this side effect; its result is not used.
        program.texts(activity) // lays the screen out, as its first frame does
        // Merged semantics put a button's text on the clickable node itself; first throws if no
        // clickable node shows exactly this text.
        val node = roots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                node.config.getOrNull(SemanticsActions.OnClick) != null }
        // Invokes the click action directly instead of sending touch events; nothing is settled
        // here, so callers settle afterwards.
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
