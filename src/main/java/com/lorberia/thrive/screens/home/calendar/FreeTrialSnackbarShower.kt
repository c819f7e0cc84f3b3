/*
 * Shows the free-trial upgrade snackbar after a one-second delay. It first records today's offset
 * as the shown-on value, then builds an indefinite snackbar in the HomeActivity's snackbar layout
 * and replaces its look with a custom inflated view. Dismissal goes to FreeTrialSnackbarCallback,
 * and upgrade clicks go back to the fragment. The visibility flag in homeViewModel is set true
 * here and cleared again by that callback.
 */
package com.lorberia.thrive.screens.home.calendar

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import com.atom.habit.meditation.mood.R

internal class FreeTrialSnackbarShower(
    private val fragment: CalendarDailyViewBindingFragment,
    private val scope: CoroutineScope
) {

    suspend fun run() {
        delay(1000)
        SharedPrefManager.saveLong(fragment.prefManager.context, "KEY_FREE_TRIAL_SNACKBAR_SHOWN_ON", fragment.todayOffset.toLong())

        // Throws ClassCastException if the host activity is not a HomeActivity; LENGTH_INDEFINITE
        // keeps the snackbar up until it is dismissed.
        fragment.freeTrialSnackbar = Snackbar.make((fragment.requireActivity() as HomeActivity).binding.snackbarLayout, "", Snackbar.LENGTH_INDEFINITE)
        val view: View = fragment.layoutInflater.inflate(R.layout.free_trial_snackbar, null, false)
        // Fails fast with a NullPointerException naming the resource if the layout lacks the
        // upgrade button.
        val upgradeButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btn_upgrade)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_upgrade))
        val snackbarContent = view as ConstraintLayout
        fragment.freeTrialSnackbar?.addCallback(
            FreeTrialSnackbarCallback(fragment)
        )
        upgradeButton.setOnClickListener { fragment.onFreeTrialUpgradeClicked(scope) }
        // The default snackbar background and padding are cleared and the custom content is
        // inserted at index 0, so the inflated layout supplies the whole look.
        fragment.freeTrialSnackbar?.view?.setBackgroundColor(Color.TRANSPARENT)
        (fragment.freeTrialSnackbar?.view as? Snackbar.SnackbarLayout)?.setPadding(0, 0, 0, 0)
        (fragment.freeTrialSnackbar?.view as? Snackbar.SnackbarLayout)?.addView(
            snackbarContent, 0
        )

        fragment.homeViewModel.freeTrialVisible.value = true
        fragment.freeTrialSnackbar?.show()
    }

}
