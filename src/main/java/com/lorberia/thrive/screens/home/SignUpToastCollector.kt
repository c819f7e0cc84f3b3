/*
 * When the flag is true, rebuilds the home fragment's view, shows a sliding sign-up snackbar, and
 * resets the view model's toast state to false. A false value does nothing.
 */
package com.lorberia.thrive.screens.home

import com.atom.habit.meditation.mood.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar

class SignUpToastCollector(
    private val activity: HomeActivity
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            val homeFragment = activity.supportFragmentManager.findFragmentById(R.id.fl_home)
            val trx = activity.supportFragmentManager.beginTransaction()
            // Detach and re-attach the home fragment so it is rebuilt
            homeFragment?.let { fragment ->
                trx.detach(fragment)
                trx.attach(fragment)
                // The commit sits inside let, so when fl_home holds no fragment, the opened
                // transaction is never committed.
                trx.commit()
            }
            val snackbar = AtomImageSnackbar.make(
                activity.binding.root,
                activity.getString(R.string.toast_signup_title),
                activity.getString(R.string.toast_signup_description),
                R.drawable.ic_toast_sign_up,
                0
            )
            snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
            snackbar.show()
            // Resetting the state to false means the resulting false emission is a no-op, so the
            // snackbar appears once for each true value.
            activity.viewModel.signUpToastState.value = false
        }
    }
}
