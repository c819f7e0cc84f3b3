/*
 * Sizes and shows the calendar's bottom action view from three flows, rewriting its bottom margin
 * and visibility inside the combine lambda whenever any of them emits; the empty collector only
 * keeps the combined flow running while the fragment is started.
 */
package com.lorberia.thrive.screens.home.calendar

import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.ThriveApplication
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

internal suspend fun CalendarDailyViewBindingFragment.collectBottomActionView() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        combine(
            homeViewModel.currentPageIsHome,
            homeViewModel.showAccountTab,
            ThriveApplication.getInstance().appDataModel.isCalendarEnabled
        ) { currentPageIsHome, meProTabVisible, isCalendarEnabled ->
            val spaceDimen = if (meProTabVisible) R.dimen.space_136dp else R.dimen.space_80dp

            val layoutParams = binding.bottomActionView.layoutParams as FrameLayout.LayoutParams
            layoutParams.bottomMargin = resources.getDimensionPixelSize(spaceDimen)
            // Changing the existing params object in place needs a new layout pass before the view
            // moves.
            binding.bottomActionView.requestLayout()

            binding.bottomActionView.isVisible = currentPageIsHome && isCalendarEnabled
        }.collectLatest { }
    }
}
