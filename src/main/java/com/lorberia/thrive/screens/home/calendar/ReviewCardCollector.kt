/*
 * Sets the review card's visibility each time showReviewCard emits, while the fragment is started.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.flow.collectLatest

internal suspend fun CalendarDailyViewBindingFragment.collectReviewCardVisibility() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        // The preference and day offsets are read only when this flow emits, so dismissing the
        // card or switching day alone does not update it here.
        homeViewModel.showReviewCard.collectLatest { isReviewCardVisibleToday ->
            // The review card shows only when not dismissed and the selected day is today.
            contentCalendarDailyViewBinding.reviewCard.root.isVisible = isReviewCardVisibleToday
                    && !SharedPrefManager.getBoolean(prefManager.context, "KEY_REVIEW_CARD_DISMISSED", false)
                    && todayOffset == selectedOffset
        }
    }
}
