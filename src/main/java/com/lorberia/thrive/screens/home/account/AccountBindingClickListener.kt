/*
 * Handles two kinds of tap on the account home screen, and which one depends on the public
 * constructor that built the listener. One counts taps on the version text and unlocks the
 * experimental-features flag. The other opens the subscription screen. Both work through state
 * owned by FragmentAccountHome, such as its reloadCount, view model, shared preferences wrapper
 * and activity result launcher, so the listener keeps no state of its own.
 */
package com.lorberia.thrive.screens.home.account

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar
import com.lorberia.thrive.databinding.FragmentAccountHomeBinding
import com.lorberia.thrive.screens.subscription.SubscriptionActivity
import com.lorberia.thrive.screens.subscription.SubscriptionLaunchPoint
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.launch

class AccountBindingClickListener private constructor(val action: Int, val binding: FragmentAccountHomeBinding, val fragment: FragmentAccountHome) : View.OnClickListener {

    /**
     * The argument order picks the action: passing the fragment first gives action 0, the
     * version-text tap counter.
     */
    constructor(fragment: FragmentAccountHome, binding: FragmentAccountHomeBinding) : this(0, binding, fragment)

    /**
     * Passing the binding first gives action 1, which the else branch handles.
     */
    constructor(binding: FragmentAccountHomeBinding, fragment: FragmentAccountHome) : this(1, binding, fragment)

    override fun onClick(v: View?) {
        when (action) {
            // The third tap on the version text unlocks the experimental features
            0 -> {
                // Every tap first writes the flag as false, so the flag ends up true only after
                // the tap that brings the count to exactly 3.
                SharedPrefManager.saveBoolean(fragment.sharedPrefManager.context, "SHOW_FEATURE_FLAGS", false)
                fragment.reloadCount += 1
                // The count lives on the fragment, so every listener built for that fragment
                // shares it. Counts of 1 and 2 reload the screen instead.
                if (fragment.reloadCount == 3) {
                    // Removing the listener means later taps no longer change the count or reset
                    // the flag.
                    binding.versionText.setOnClickListener(null)
                    SharedPrefManager.saveBoolean(fragment.sharedPrefManager.context, "SHOW_FEATURE_FLAGS", true)
                    AtomImageSnackbar.make(
                        fragment.binding.root,
                        fragment.requireContext().getString(R.string.congratulations_exclamation),
                        "You have unlocked Experimental Features. May cause instability.",
                        R.drawable.ic_flask,
                        Color.WHITE
                    ).setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE).show()
                } else {
                    // The reload runs in the fragment's lifecycle scope, so it is cancelled when
                    // that lifecycle ends.
                    fragment.lifecycleScope.launch {
                        fragment.viewModel.reloadAccountHome()
                    }
                }
            }

            else -> fragment.apply {
                // Any exception thrown here, for example by requireContext on a detached fragment,
                // is caught and discarded, and the tap then does nothing.
                runCatching {
                    val intent = Intent(requireContext(), SubscriptionActivity::class.java)
                    intent.putExtra(
                        "com.lorberia.thrive.screens.subscription.launch.point",
                        SubscriptionLaunchPoint.AccountsScreen.PlusCard
                    )
                    activityResultLauncher.launch(intent)
                    requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay_still)
                }
            }
        }
    }
}
