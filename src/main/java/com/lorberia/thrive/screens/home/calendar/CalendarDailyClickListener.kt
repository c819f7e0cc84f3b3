/*
 * Handles every tap on the daily calendar home screen through one listener class, choosing the
 * branch by the integer action code fixed at construction. Each branch reaches back into the
 * owning fragment for its view binding, view model, preference context, activity-result launcher
 * and helper methods, and into the hosting HomeActivity for fragment transactions and
 * bottom-navigation changes. Some branches also record an analytics event. The rating and
 * contribution branches require the view model's user journey and series start date to be
 * non-null, and requireNotNull throws if either is missing when tapped.
 */
package com.lorberia.thrive.screens.home.calendar

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.view.CustomTouchableBottomNav
import com.lorberia.thrive.databinding.ActivityHomeBinding
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.contribution.ContributionActivity
import com.lorberia.thrive.screens.home.DialogAppRating
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.account.DialogPrefTimePicker
import com.lorberia.thrive.screens.home.account.reminder.ReminderHabit
import com.lorberia.thrive.screens.rating.RatingFeedbackActivity
import com.lorberia.thrive.screens.subscription.SubscriptionActivity
import com.lorberia.thrive.screens.subscription.SubscriptionLaunchPoint
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.store.rating.RatingStore
import java.util.Date

/**
 * Each instance serves one action, so a view wires its own listener with one of the companion
 * codes; a code matching no listed constant falls through to the time-picker dialog in the else
 * branch.
 */
class CalendarDailyClickListener(
    val fragment: CalendarDailyViewBindingFragment,
    val clickAction: Int
) : View.OnClickListener {
    /**
     * The codes 0 to 11 are all distinct, so exactly one branch of onClick matches each of them.
     */
    companion object {
        const val CLICK_VOTE_IT_PLZ_CARD = 2

        const val NOTIFICATION_REMINDER_PREF = 1
        const val SERIES_PLAN_PICKER_ACTION = 0
        const val ACTION_OPEN_PROFILE_SCREEN = 3
        const val VIEW_SUBSCRIPTION_PROMO_FOR_MEDIUM = 4
        const val IN_APP_REVIEW = 5
        const val DISMISS_IN_APP_REVIEW = 6
        const val CONTRIBUTION_PROMO_FOR_MEDIUM = 7
        const val NAVIGATE_TO_DISCORD_FROM_HOME = 8
        const val OPEN_LIFETIME_PLUS_SALE = 9
        const val ON_TAP_FREE_PATH_BANNER = 10
        const val ON_TAP_RELOAD_HOME = 11
    }

    /**
     * The clicked view v is never read; the behaviour depends only on clickAction and the
     * fragment's current state.
     */
    override fun onClick(v: View?) {
        when (clickAction) {
            // The cast of fragment.activity throws if the fragment is detached (activity is null)
            // or hosted by an activity other than HomeActivity.
            NOTIFICATION_REMINDER_PREF -> {
                AnalyticsManager.trackEvent("uC_homeScreen_notificationBellIcon")

                (fragment.activity as HomeActivity)
                    .showFragment(
                        R.id.home_fragments_container,
                        true,
                        "FragmentDailyReminder",
                        slideBack = false,
                        Bundle().apply {
                            // The reminder fragment receives the habit under this key as a
                            // Serializable enum value, here always MEDITATION.
                            putSerializable(
                                "com.lorberia.thrive.screens.home.account.reminder.FragmentDailyReminder.HABIT_NAME",
                                ReminderHabit.MEDITATION
                            )
                        }
                    )
            }

            // requireActivity throws IllegalStateException when the fragment is not attached,
            // instead of failing at the cast.
            SERIES_PLAN_PICKER_ACTION -> {
                (fragment.requireActivity() as HomeActivity)
                    .showFragment(
                        R.id.home_fragments_container,
                        true,
                        "DurationBottomSheet",
                        false
                    )
            }

            CLICK_VOTE_IT_PLZ_CARD -> {
                // The rating bar's float is truncated by toInt, so 4.5 stars becomes 4, and only a
                // full 5 reaches the store branch below.
                val rating = fragment.contentCalendarDailyViewBinding.voteItPlzCard.ratingBar.rating.toInt()
                val journeyStats = requireNotNull(fragment.homeViewModel.userJourney.value)
                // A null section rank counts as 0. A rank of 21 or more also sets the second-time
                // flag, and both paths set PREF_USER_RATED_APP, so that flag is written on every
                // vote.
                if ((journeyStats.activeJourneySectionRank ?: 0L) >= 21L) {
                    SharedPrefManager.saveBoolean(
                        fragment.prefManager.context,
                        "PREF_USER_RATED_APP_SECOND_TIME",
                        true
                    )
                    SharedPrefManager.saveBoolean(
                        fragment.prefManager.context,
                        "PREF_USER_RATED_APP",
                        true
                    )
                } else {
                    SharedPrefManager.saveBoolean(
                        fragment.prefManager.context,
                        "PREF_USER_RATED_APP",
                        true
                    )
                }

                // Only a rating of exactly 5 is saved here with empty feedback before the rating
                // dialog is shown; ratings 0 to 4 go to the feedback screen instead.
                if (rating == 5) {
                    //go to PlayStore

                    val ratingStore = RatingStore.getInstance()
                    // The day number is the count from the series start date to the fragment's
                    // calendarToday, computed by the view model's daysBetween.
                    ratingStore.saveRating(
                        dayNumber = fragment.homeViewModel.daysBetween(
                            requireNotNull(fragment.homeViewModel.seriesStartDate.value),
                            fragment.calendarToday
                        ),
                        rating = rating,
                        feedback = "",
                        null
                    )
                    (DialogAppRating())
                        .show(
                            fragment.requireActivity().supportFragmentManager,
                            "dialog_rate_on_playstore"
                        )
                } else {
                    //open the feedback screen
                    val intent = Intent(
                        fragment.activity,
                        RatingFeedbackActivity::class.java
                    ).apply {
                        // The feedback screen receives the truncated rating and the same day
                        // number that the 5-star path would have saved.
                        putExtra("rating", rating)
                        putExtra(
                            "day_number",
                            fragment.homeViewModel.daysBetween(
                                requireNotNull(fragment.homeViewModel.seriesStartDate.value),
                                fragment.calendarToday
                            )
                        )
                    }
                    // The fragment receives the prepared intent and decides how to launch it,
                    // rather than this listener starting the activity itself.
                    fragment.onRatingSubmitClicked(intent)
                }

                // The vote card is hidden after either path, but only if nothing above threw
                // first.
                fragment.contentCalendarDailyViewBinding.voteItPlzCard.voteCardRoot.visibility = View.GONE
            }

            ACTION_OPEN_PROFILE_SCREEN -> {
                // isRefreshing is set before the bottom navigation's selected item changes to the
                // profile tab.
                fragment.requireActivity().let {
                    with(it as HomeActivity) {
                        (viewModel as HomeViewModel).isRefreshing = true
                        (binding as ActivityHomeBinding).navigation.selectedItemId =
                            R.id.action_profile
                    }
                }
            }

            VIEW_SUBSCRIPTION_PROMO_FOR_MEDIUM -> {
                // runCatching swallows any exception from the launch or the transition, so a
                // failure leaves the tap with no visible effect.
                runCatching {
                    fragment.subscriptionResult.launch(
                        Intent(
                            fragment.requireContext(),
                            SubscriptionActivity::class.java
                        ).apply {
                            // The discount card is built from selectedOffset + 1, so an offset of
                            // 0 gives DiscountCard(1); the lifetime branch passes the offset
                            // unchanged.
                            putExtra(
                                "com.lorberia.thrive.screens.subscription.launch.point",
                                SubscriptionLaunchPoint.HomeScreen.DiscountCard(
                                    fragment.selectedOffset + 1
                                )
                            )
                        }
                    )
                    // The slide-up transition is applied only after the launch call returns
                    // without throwing.
                    fragment.requireActivity()
                        .overridePendingTransition(R.anim.slide_up, R.anim.stay_still)
                }
            }

            IN_APP_REVIEW -> {
                // The false argument is passed straight to the fragment's showInAppReview.
                fragment.showInAppReview(false)
            }

            DISMISS_IN_APP_REVIEW -> {
                // The dismissal is stored in preferences as well as hiding the card, so the card's
                // hidden state lasts beyond this view.
                SharedPrefManager.saveBoolean(
                    fragment.prefManager.context,
                    "KEY_REVIEW_CARD_DISMISSED",
                    true
                )
                fragment.contentCalendarDailyViewBinding.inAppReviewCard.root.visibility = View.GONE
            }

            CONTRIBUTION_PROMO_FOR_MEDIUM -> {
                fragment.requireActivity().startActivity(

                    Intent(
                        fragment.requireActivity(),
                        ContributionActivity::class.java
                    ).apply {
                        // Unlike the rating branch, the day number here is measured up to the
                        // current Date() rather than calendarToday.
                        putExtra(
                            "INTENT_DAY_NUMBER",
                            fragment
                                .homeViewModel
                                .daysBetween(
                                    startDate = requireNotNull(fragment.homeViewModel.seriesStartDate.value),
                                    endDate = Date()
                                )
                        )
                    }
                )
                // The donate event is tracked after startActivity, so it is recorded only when the
                // launch does not throw.
                AnalyticsManager.trackEvent("uC_homeScreen_donateFabButton")
            }

            NAVIGATE_TO_DISCORD_FROM_HOME -> {
                // This event is tracked before the fragment transaction, so it is logged even if
                // the cast or transaction fails.
                AnalyticsManager.trackEvent("uC_homeScreen_discordInvite")
                (fragment.activity as HomeActivity).showFragment(
                    R.id.home_fragments_container,
                    true,
                    "FragmentDiscordCommunity",
                    slideBack = false
                )
            }

            OPEN_LIFETIME_PLUS_SALE -> {
                runCatching {
                    fragment.subscriptionResult.launch(
                        Intent(
                            fragment.requireContext(),
                            SubscriptionActivity::class.java
                        ).apply {
                            putExtra(
                                "com.lorberia.thrive.screens.subscription.launch.point",
                                SubscriptionLaunchPoint.HomeScreen.LifetimePlus(
                                    fragment.selectedOffset
                                )
                            )
                        }
                    )
                    fragment.requireActivity()
                        .overridePendingTransition(R.anim.slide_up, R.anim.stay_still)
                }
            }

            ON_TAP_FREE_PATH_BANNER -> {
                val navigation: CustomTouchableBottomNav =
                    ((fragment.requireActivity() as HomeActivity).binding as ActivityHomeBinding)
                        .navigation
                // Setting selectedItemId switches the bottom navigation to the journeys tab, the
                // same mechanism the profile action uses.
                navigation.selectedItemId = R.id.action_journeys
                AnalyticsManager.trackEvent("uC_homeScreen_exploreFreePathsBanner")
            }

            ON_TAP_RELOAD_HOME -> {
                // The loader and mascot are shown first, so they are visible while the view model
                // resets state and reloads.
                fragment.contentCalendarDailyViewBinding.loader.visibility = View.VISIBLE
                fragment.setMascotVisible(true)
                // Both activity-state arguments are passed as null before the section ranks are
                // reloaded.
                fragment.homeViewModel.updateActivityState(null, null)
                // updateBlankScreenView is passed as the callback to the default section-rank
                // reload, leaving it to the view model to call it.
                fragment.homeViewModel.updateSectionRanksDefault { fragment.updateBlankScreenView() }
            }

            else -> {
                // Any code not matched above opens the time picker, so an unexpected clickAction
                // still shows this dialog rather than doing nothing.
                fragment
                    .showDialogFragment(
                        DialogPrefTimePicker().apply {
                            arguments = Bundle().apply {
                                // The picker starts at the fragment's stored time, with
                                // hourMin.first as the hour and hourMin.second as the minutes.
                                putInt("default_hour", fragment.hourMin.first)
                                putInt("default_minutes", fragment.hourMin.second)
                            }
                        },
                        "DialogPrefTimePicker"
                    )
            }
        }
    }
}
