/*
 * Watches the review trigger and shows the in-app review one second after a true value arrives
 * while today is selected.
 */
package com.lorberia.thrive.screens.home.calendar

import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

internal suspend fun CalendarDailyViewBindingFragment.collectInAppReviewTrigger() {
    homeViewModel.reviewTriggerFlow.collectLatest { shouldTrigger ->
        if (selectedOffset != todayOffset || !shouldTrigger) return@collectLatest

        // Skip if the review was already shown today or the review card was dismissed
        val reviewShownOn = SharedPrefManager.getLong(prefManager.preferences, "KEY_IN_APP_REVIEW_SHOWN_ON", 0L)
        if (Utils.isTodayMillis(reviewShownOn) ||
            SharedPrefManager.getBoolean(prefManager.context, "KEY_REVIEW_CARD_DISMISSED", false)
        ) return@collectLatest

        // collectLatest cancels this wait if a newer trigger value arrives, so only the latest
        // value can show the review.
        delay(1000)
        showInAppReview(true)
    }
}
