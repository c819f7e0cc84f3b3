/*
 * Rebuilds the subscription-dependent parts of the account screen for one tier; it runs from the
 * tier collector and from refreshViews. It hides the title, description, auth container and
 * sign-in row, refreshes the dark mode label, picks the card and icon to show, sets the alarm
 * button from a remote flag and writes the app version. It also shows a sign-up snackbar once each
 * time isFetchingUser is set.
 */
package com.lorberia.thrive.screens.home.account

import android.view.View
import android.widget.ImageView
import com.atom.habit.meditation.mood.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.store.SharedPrefManager
import kotlin.UninitializedPropertyAccessException

internal fun FragmentAccountHome.bindSubscriptionTier(
    tier: SubscriptionTier,
) {
    // True when there is no current user or the user is anonymous.
    val isSignedIn = mAuth.currentUser == null || mAuth.currentUser?.isAnonymous!!

    binding.tvTitle.visibility = View.GONE
    binding.tvDescription.visibility = View.GONE
    binding.accountAuthContainer.visibility = View.GONE
    toggleDarkModeStatus()
    binding.llDarkModeStatus.setOnClickListener(
        AccountHomeClickListener(
            this,
            clickSource = 0
        )
    )
    binding.llSignInContainer.visibility = View.GONE

    val isSubscribed = tier is SubscriptionTier.Plus || tier is SubscriptionTier.PlusLifetime
    val accountIcon: ImageView = binding.ivAccountMindfulness

    val cardSubscribe: View = binding.plusCard
    val cardPlus: View = binding.cvSubscribe

    // Plus and PlusLifetime count as subscribed; every other tier takes the else branch.
    if (isSubscribed) {
        cardPlus.visibility = View.GONE
        cardSubscribe.visibility = View.VISIBLE
        accountIcon.visibility = View.VISIBLE
    } else {
        // cvSubscribe shows only when subscriptions are enabled and a non-anonymous user is signed
        // in.
        cardPlus.visibility = if (viewModel.isSubscriptionEnabled.value && !isSignedIn) View.VISIBLE else View.GONE

        // The mindfulness icon shows only when subscriptions are disabled.
        accountIcon.visibility = if (!viewModel.isSubscriptionEnabled.value) View.VISIBLE else View.GONE

        cardSubscribe.visibility = View.GONE
    }

    val isAlarmEnabled = run {
        val remoteConfig = ThriveApplication.getRemoteConfig(ThriveApplication.getAppContext())
        if (remoteConfig.getBoolean("ENABLE_ALARM_FEATURE_FLAG")) {
            true
        } else {
            SharedPrefManager.getInstance()
            false
        }
    }

    binding.ivAlarmBtn.visibility = if (isAlarmEnabled) View.VISIBLE else View.GONE
    // Keeps at most the first six characters, trimmed: "1.23.456" becomes "1.23.4", while the
    // five-character "1.2.3" stays as it is.
    val version = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName.let {
        if (it.length > 5) {
            it.substring(0, 6).trim()
        } else {
            it
        }
    }

    val versionText = "Version $version"
    binding.versionTv.text = versionText

    // An UninitializedPropertyAccessException, NullPointerException or IllegalStateException while
    // building the snackbar is dropped, and other failures are rethrown. The flag is cleared
    // either way, so each setting of it gives one attempt.
    if (viewModel.isFetchingUser && context != null) {
        runCatching {
            val msg = requireContext().getString(R.string.toast_signup_title)
            val description = requireContext().getString(R.string.toast_signup_description)

            val toast = AtomImageSnackbar.make(binding.root, msg, description, R.drawable.ic_toast_sign_up, 0)
            toast.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
            toast.show()
        }.onFailure {
            if (it !is UninitializedPropertyAccessException && it !is NullPointerException && it !is IllegalStateException) {
                throw it
            }
        }

        viewModel.isFetchingUser = false
    }
}
