/*
 * Handles three kinds of callbacks for a HomeActivity: the current-purchases query, the
 * purchase-history query and bottom-bar item selection. Both billing callbacks write their outcome
 * into the activity's view model and then call disconnectBillingIfReady on the activity. Item
 * selection updates the selected tab id, badges, update snackbars, Intercom launcher visibility
 * and performance traces, then hands a fragment tag to navigateToFragment. The tabIndex given at
 * construction decides whether a selection navigates or only handles a "Today" reselect and
 * analytics. The listener keeps no state of its own beyond the activity and tabIndex it is given.
 */
package com.lorberia.thrive.screens.home

import android.view.MenuItem
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.atom.habit.meditation.mood.R
import com.google.android.material.navigation.NavigationBarView
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Security
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.inapp.update.InAppUpdateHelperImpl
import com.lorberia.thrive.screens.home.calendar.CalendarDailyViewBindingFragment
import com.lorberia.thrive.store.SharedPrefManager
import io.intercom.android.sdk.Intercom
import java.io.IOException

/**
 * tabIndex is fixed per instance, so every selection on one listener takes the same branch of
 * onNavigationItemSelected.
 */
class HomeActivityListener (
    private val activity: HomeActivity,
    private val tabIndex: Int
) : PurchasesResponseListener, PurchaseHistoryResponseListener, NavigationBarView.OnItemSelectedListener {

    /**
     * Only purchases that are PURCHASED, pass signature verification and are acknowledged reach
     * setPurchaseState(true, purchase), which can run once per qualifying purchase. An empty list
     * sets the state to not purchased. A non-empty list with no qualifying purchase makes no
     * setPurchaseState call at all. Subscription tracking and the billing disconnect run in every
     * case.
     */
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        val activity  = activity
        if (purchases.isNotEmpty()) {
            var valid = false

            for (purchase in purchases) {
                // The inner copy is seeded from the outer valid, which is never reassigned, so
                // each purchase starts at false and is judged alone; a pending purchase stays
                // false.
                @Suppress("NAME_SHADOWING") var valid = valid
                    // Only verify purchases that are not pending
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        valid = try {
                            Security.verifySignature(
                                purchase.originalJson,
                                purchase.signature
                            )
                        } catch (e: IOException) {
                            false
                        }
                    }

                if (valid && purchase.isAcknowledged) {
                    activity.viewModel.setPurchaseState(true, purchase)
                }
            }
        } else {
            activity.viewModel.setPurchaseState(false, null)
        }

        AnalyticsManager.trackUserSubscription()

        activity.disconnectBillingIfReady()
    }

    /**
     * Returns true after a tab switch, so the bar marks the item selected. When tabIndex is 2 it
     * returns false, so the selection is not marked.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity  = activity
        if (tabIndex != 2) {
            // Fallback tag: the else branch never overrides it, so choosing the home item
            // navigates to "CalendarFragment".
            var fragmentTag: String? = "CalendarFragment"

            when (item.itemId) {
                R.id.action_game -> {
                    PerformanceTracer.getInstance().startTrace("home_tab_switch-game", emptyMap())
                    // Spans start only if startTrace registered a trace under the same name.
                    PerformanceTracer.getInstance().getTrace("home_tab_switch-game")?.let { trace ->
                        trace.startSpan("home_tab_switch")
                        trace.startSpan("forestLoad")
                    }
                    activity.viewModel.selectedTabId = R.id.action_game

                    // The stored flag and badge are cleared before shouldShowBadge is read below,
                    // so the game badge only comes back through the batch-teasing check.
                    SharedPrefManager.getInstance().setBoolean("KEY_BATCH", false)
                    activity.binding.navBar.removeBadge(R.id.action_game)
                    activity.setNavBadge(R.id.action_game, false)

                    activity.snackbar?.dismiss()
                    activity.viewModel.gameNavVisible.value = false

                    if (InAppUpdateHelperImpl.updateDownloaded || InAppUpdateHelperImpl.updateDownloading) {
                        InAppUpdateHelperImpl.updateSnackbar?.dismiss()
                    }
                    fragmentTag = "FragmentGame"
                }

                R.id.action_journeys -> {
                    PerformanceTracer.getInstance().startTrace("home_tab_switch-path", emptyMap())
                    // Adds one to the stored visit count, e.g. 3 becomes 4, as a separate read and
                    // write.
                    activity.sharedPrefManager.setInt(
                        "KEY_PATHS_TAB_VISITED_COUNT",
                        activity.sharedPrefManager.getInt("KEY_PATHS_TAB_VISITED_COUNT") + 1
                    )
                    // Sent before selectedTabId changes, so buildTabAnalytics gets the previous
                    // tab id and the newly chosen item id.
                    AnalyticsManager.trackEventWithProperties(
                        "uC_multipleScreens_bottomNav",
                        activity.buildTabAnalytics(activity.viewModel.selectedTabId, item.itemId)
                    )
                    activity.viewModel.selectedTabId = R.id.action_journeys

                    // Hide the launcher when entering paths with 2+ journeys
                    val subCount = activity.viewModel.subscriptionsByKey.value?.size ?: 0
                    // A missing subscriptions map counts as 0. A count of 2 or more hides the
                    // launcher, and a lower count leaves its visibility unchanged.
                    if (subCount >= 2) {
                        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE)
                    }
                    fragmentTag = "FragmentJourneySwitch"
                }

                R.id.action_profile -> {
                    PerformanceTracer.getInstance().startTrace("home_tab_switch-account", emptyMap())
                    activity.toggleGameHeader(false)
                    activity.viewModel.selectedTabId = R.id.action_profile

                    activity.snackbar?.dismiss()
                    activity.updateAvailable = false

                    if (InAppUpdateHelperImpl.updateDownloaded || InAppUpdateHelperImpl.updateDownloading) {
                        InAppUpdateHelperImpl.updateSnackbar?.dismiss()
                    }

                    // --- Navigate to the appropriate account fragment ---
                    val fragmentManager = activity.supportFragmentManager
                    // The profile tab counts as top level only when none of these account
                    // sub-screen tags is found in the fragment manager.
                    val isOnTopLevel = fragmentManager.findFragmentByTag("FragmentAccountDetails") == null &&
                                       fragmentManager.findFragmentByTag("FragmentEditName") == null &&
                                       fragmentManager.findFragmentByTag("SubscriptionFragmentTag") == null &&
                                       fragmentManager.findFragmentByTag("FragmentReportIssue") == null &&
                                       fragmentManager.findFragmentByTag("FragmentAlarm") == null &&
                                       fragmentManager.findFragmentByTag("AuthMethodsFragment") == null &&
                                       fragmentManager.findFragmentByTag("AuthMethodsFragment") == null &&
                                       fragmentManager.findFragmentByTag("FragmentDailyReminderHabits") == null &&
                                       fragmentManager.findFragmentByTag("FragmentDailyReminder") == null &&
                                       fragmentManager.findFragmentByTag("FragmentFeatureFlags") == null

                    if (isOnTopLevel) {
                        fragmentTag = "FragmentAccountHome"
                    } else {
                        // Re-attach the current fragment to refresh it.
                        val fragment = fragmentManager.findFragmentById(activity.binding.mainFrame.id)
                        fragmentManager.beginTransaction().apply {
                            fragment?.let {
                                detach(it)
                                attach(it)
                                commit()
                            }
                        }
                        // Returning here skips the nav bar state update, the batch badge and
                        // navigateToFragment below.
                        return true // We explicitly handled this case.
                    }
                }

                R.id.action_habit_coach -> {
                    // Show the habit coach intro screen.
                    activity.toggleGameHeader(false)
                    activity.viewModel.selectedTabId = R.id.action_habit_coach
                    // Show the Intercom launcher on the coach tab.
                    Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE)
                    fragmentTag = "FragmentHabitCoachIntro"
                }

                else -> {
                    PerformanceTracer.getInstance().startTrace("home_tab_switch-home", emptyMap())
                    activity.viewModel.selectedTabId = R.id.action_home

                    activity.binding.navBar.removeBadge(R.id.action_home)
                    activity.setNavBadge(R.id.action_home, false)

                    // When the stored "no thanks" flag is set, the activity's own update snackbar
                    // is shown. Otherwise the helper's update snackbar is shown again only while
                    // an update is downloading or downloaded, reversing the dismiss done on the
                    // game and profile tabs.
                    if (activity.getSharedPrefs().getBoolean("PREF_IS_NO_THANKS_CLICKED", false)) {
                        activity.showInAppUpdateAvailableSnackBar()
                    } else {
                        if (InAppUpdateHelperImpl.updateDownloading || InAppUpdateHelperImpl.updateDownloaded) {
                            InAppUpdateHelperImpl.updateSnackbar?.show()
                        }
                    }
                }

            }

            // Runs after the branch, so it sees the badge state the branch just changed.
            activity.viewModel.navBarState.value = activity.shouldShowBadge()
            // While batch teasing is active, the game badge is turned back on, even right after
            // the game tab cleared it.
            if (SharedPrefManager.getInstance().isBatchTeasingActive) {
                activity.setNavBadge(
                    R.id.action_game,
                    SharedPrefManager.getInstance().isBatchTeasingActive
                )
            }

            // A null tag falls back to "CalendarFragment"; the final false arguments are passed
            // unchanged for every tab.
            activity.navigateToFragment(activity.binding.mainFrame.id, false, fragmentTag ?: "CalendarFragment", false)

            return true
        } else {

            // Matches the menu title against the literal "Today"; other items go straight to
            // analytics.
            if (item.title == "Today") {
                val fragment = activity.fragmentsByTag["CalendarFragment"]
                if (fragment != null) {
                    val calendarFragment = fragment as CalendarDailyViewBindingFragment
                    // Uninitialized lateinit, null pointer and illegal state exceptions from the
                    // reselect are swallowed, and any other exception is rethrown.
                    try {
                        calendarFragment.performTodayTabReselect()
                    } catch (e: Exception) {
                        // Avoid crashes when the fragment or its binding is not ready.
                        if (e is UninitializedPropertyAccessException ||
                            e is NullPointerException ||
                            e is IllegalStateException
                        ) {
                        } else {
                            throw e
                        }
                    }
                }
            }
            // Sent with the unchanged selectedTabId, because this branch never updates it.
            AnalyticsManager.trackEventWithProperties(
                "uC_multipleScreens_bottomNav",
                activity.buildTabAnalytics(activity.viewModel.selectedTabId, item.itemId)
            )

            return false
        }
    }

    /**
     * Any non-empty history counts as subscribed, reporting only the first record's first product
     * and its purchase time. A null or empty history sets not subscribed with null product and
     * time. Billing is then disconnected in both cases.
     */
    override fun onPurchaseHistoryResponse(billingResult: BillingResult, pHistory: MutableList<PurchaseHistoryRecord?>?) {
        val activity  = activity
        if ((pHistory != null) && (pHistory.isNotEmpty())) {
            activity.viewModel.setSubscriptionState(true, pHistory[0]!!.products[0], pHistory[0]?.purchaseTime)
        } else {
            activity.viewModel.setSubscriptionState(false, null, null)
        }
        activity.disconnectBillingIfReady()
    }

}
