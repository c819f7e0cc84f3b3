/*
 * Routes taps on the account home screen using the integer clickSource fixed at construction.
 * Codes 0 to 19 each have a branch, and every other value falls through to the preferred-time
 * picker. Each branch either shows a dialog or bottom sheet, starts an activity or external link,
 * opens a web view, or asks HomeActivity to swap in a fragment by tag. Branches read and write
 * state held on FragmentAccountHome (viewModel, sharedPrefManager, activityResultLauncher,
 * selectedTime). The branches that cast homeActivity throw ClassCastException if it is not a
 * HomeActivity.
 */
package com.lorberia.thrive.screens.home.account

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.remoteConfig
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.contribution.ContributionActivity
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.subscription.SubscriptionActivity
import com.lorberia.thrive.screens.subscription.SubscriptionLaunchPoint
import com.lorberia.thrive.store.SharedPrefManager
import java.util.Date

class AccountHomeClickListener(val fragment: FragmentAccountHome, val clickSource: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickSource) {
            0 -> fragment.apply {
                // The tag lookup stops repeated taps from stacking a second dark-mode dialog.
                if (childFragmentManager.findFragmentByTag("darkModeDialog") == null) {
                    val ft: FragmentTransaction = childFragmentManager.beginTransaction()
                    // The dialog is added through a transaction recorded on the child back stack,
                    // so popping that stack removes the dialog.
                    ft.addToBackStack(null)
                    val darkModeDialogListener =
                        ToggleDarkModeAction(this@AccountHomeClickListener.fragment)
                    val dialog = DarkModeDialog()
                    // The dialog's mode-change callback acts on the fragment held by this
                    // listener.
                    dialog.onModeChanged = darkModeDialogListener
                    dialog.show(ft, "darkModeDialog")
                }
            }

            1 -> try {
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + fragment.requireContext().packageName)
                    )
                )
            } catch (e: ActivityNotFoundException) {
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + fragment.requireContext().packageName)
                    )
                )
            }

            // The fragment is chosen by its tag string. This branch and the others using fl_home
            // pass fullScreen false, except the daily reminder and gamification branches.
            2 -> (fragment.homeActivity as HomeActivity).navigateToFragment(
                R.id.fl_home,
                fullScreen = false,
                "FragmentAlarm",
                addToBackTrack = false
            )

            3 -> {
                // The event is logged before navigation, so it is recorded even if navigation
                // fails.
                AnalyticsManager.trackEvent("uC_myAccountScreen_subscription")
                (fragment.homeActivity as HomeActivity).navigateToFragment(
                    R.id.fl_home,
                    fullScreen = false,
                    "SubscriptionFragmentTag",
                    addToBackTrack = false
                )
            }

            4 -> {
                // The link comes from remote config key "calendly_link", read with the application
                // context instead of the fragment's.
                fragment.openWebView(
                    ThriveApplication.getRemoteConfig(ThriveApplication.getAppContext()).getString(
                        "calendly_link"
                    )
                )
            }

            5 -> {
                val appPackageName = "com.atom.habit.meditation.mood"
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                fragment.startActivity(intent)
            }
            // Open daily reminder habits
            6 -> {
                (fragment.homeActivity as HomeActivity).navigateToFragment(
                    R.id.fl_home,
                    fullScreen = true,
                    "FragmentDailyReminderHabits",
                    addToBackTrack = false
                )
            }

            7 -> {
                (fragment.homeActivity as HomeActivity).navigateToFragment(
                    R.id.fl_home,
                    fullScreen = true,
                    "FragmentGamificationFlags",
                    addToBackTrack = false
                )
            }

            8 -> {
                fragment.apply {
                    // Shown on the activity's supportFragmentManager, not childFragmentManager,
                    // and there is no tag check like the one in case 0.
                    val addAddWidgetBottomSheetFragment = AddWidgetBottomSheetFragment()
                    addAddWidgetBottomSheetFragment.show(
                        requireActivity().supportFragmentManager,
                        "Add Widget"
                    )
                }
            }

            9 -> {
                fragment.apply {
                    val intent = Intent(requireActivity(), ContributionActivity::class.java)
                    // requireNotNull throws IllegalArgumentException if the start date has not
                    // been loaded into the view model yet.
                    val startDate = requireNotNull(viewModel.startOfProgramDate.value)
                    // The day number is Utils.daysBetween from the program start to now, narrowed
                    // to Int before it is passed to ContributionActivity.
                    intent.putExtra("INTENT_DAY_NUMBER", Utils.daysBetween(startDate, Date()).toInt())
                    requireActivity().startActivity(intent)
                }
            }

            10 -> {
                fragment.apply {
                    val uri = Uri.parse("https://www.instagram.com/example.app")
                    val likeIng = Intent(Intent.ACTION_VIEW, uri)
                    // Setting the package limits the intent to the Instagram app. If that app is
                    // absent, ActivityNotFoundException leads to the same URL with no package set,
                    // so any browser can open it.
                    likeIng.setPackage("com.instagram.android")

                    try {
                        startActivity(likeIng)
                    } catch (e: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://www.instagram.com/example.app")
                            )
                        )
                    }
                }
            }

            11 -> {
                // Same pattern as case 4, but with key "hiring_url" and the fragment's context.
                fragment.openWebView(ThriveApplication.getRemoteConfig(fragment.requireContext()).getString("hiring_url"))
            }

            12 -> {
                runCatching {
                    fragment.apply {
                        val intent = Intent(requireContext(), SubscriptionActivity::class.java)
                        intent.putExtra(
                            "com.lorberia.thrive.screens.subscription.launch.point",
                            SubscriptionLaunchPoint.AccountsScreen.DiscountCard(
                                offset = viewModel.currentSectionRank + 1
                            )
                        )
                        activityResultLauncher.launch(intent)
                        requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay_still)
                    }
                }
            }

            13 -> {
                fragment.sharedPrefManager.apply {
                    val cannyUrl = context.remoteConfig.getString("canny_url")
                    // A saved "CANNY_URL" preference takes precedence. The remote-config value is
                    // used only when that preference is absent, and toString turns the nullable
                    // result into a String.
                    fragment.openWebView((preferences.getString("CANNY_URL", cannyUrl)).toString())
                }
            }

            // card cross button
            14 -> {
                fragment.sharedPrefManager.apply {
                    // The dismissal is persisted first, then the card is hidden right away without
                    // waiting for a reload.
                    SharedPrefManager.saveBoolean(context, "KEY_REVIEW_CARD_DISMISSED", true)
                    fragment.binding.inAppReviewLayout.root.visibility = View.GONE
                }
            }

            15 -> {
                fragment.apply {
                    // This goes through the fragment's own logging helper rather than calling
                    // AnalyticsManager directly, as case 3 does.
                    logAccountAnalytics("uC_myAccountScreen_accountDetails")
                    (homeActivity as HomeActivity).navigateToFragment(
                        R.id.fl_home,
                        fullScreen = false,
                        "FragmentAccountDetails",
                        addToBackTrack = false
                        )
                }
            }

            16 -> {
                fragment.apply {
                    (homeActivity as HomeActivity).navigateToFragment(
                        R.id.fl_home,
                        fullScreen = false,
                        "FragmentReportIssue",
                        addToBackTrack = false
                    )
                }
            }

            17 -> {
                fragment.apply {
                    (homeActivity as HomeActivity).navigateToFragment(
                        R.id.home_fragments_container,
                        fullScreen = true,
                        "FragmentDiscordCommunity",
                        addToBackTrack = false
                    )
                }
            }

            18 -> {
                fragment.apply {
                    openWebView(Utils.termsOfServiceUrl)
                    // Both legal links tag the event with launchSourceScreen, so analytics can
                    // tell this screen apart from others that share the same event name.
                    val properties = HashMap<String, String>()
                    properties["launchSourceScreen"] = "myAccountScreen"
                    AnalyticsManager.trackEventWithProperties("uC_multipleScreens_termsAndConditions", properties)
                }
            }

            19 -> {
                fragment.apply {
                    openWebView(Utils.privacyPolicyUrl)
                    val properties = HashMap<String, String>()
                    properties["launchSourceScreen"] = "myAccountScreen"
                    AnalyticsManager.trackEventWithProperties("uC_multipleScreens_privacyPolicy", properties)
                }
            }

            else -> fragment.apply {
                // Reached for any clickSource not listed above. It reads the flow's current value
                // once, so a model that has not loaded yet gives null.
                val userModel: UserModel? = viewModel.userModelFlow.value

                // prefTime is read as hour:minute, so "07:30" gives (7, 30). With no colon,
                // substringAfter returns the whole string, so "7" gives (7, 7). Any non-numeric
                // part makes toInt throw NumberFormatException. When the user model or its
                // preferred time is missing, the picker opens at 0:00, the model's default.
                val prefTime: String = userModel?.userMeditationPrefTime ?: "0:0"
                // The parsed time is stored on the fragment before the picker is shown.
                selectedTime = Pair(prefTime.substringBefore(":").toInt(),
                    prefTime.substringAfter(":", prefTime).toInt())

                DialogPrefTimePicker()

                val hour = selectedTime!!.first
                val minutes = selectedTime!!.second

                val newFragment = DialogPrefTimePicker()
                // The tag check prevents a second picker while one is open. When one is already
                // showing, the new instance is built but never shown.
                if (childFragmentManager.findFragmentByTag("DialogPrefTimePicker") == null) {
                    val args = Bundle()
                    // The hour and minute go through fragment arguments, so "07:30" arrives as
                    // default_hour 7 and default_minutes 30.
                    args.putInt("default_hour", hour)
                    args.putInt("default_minutes", minutes)
                    newFragment.arguments = args
                    newFragment.show(childFragmentManager, "DialogPrefTimePicker")
                }
            }
        }
    }
}
