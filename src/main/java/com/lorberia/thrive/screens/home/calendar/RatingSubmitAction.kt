/*
 * Launches the given intent through the fragment's ratingFeedbackResult launcher.
 */
package com.lorberia.thrive.screens.home.calendar

import android.content.Intent

internal suspend fun CalendarDailyViewBindingFragment.submitRatingFeedback(intent: Intent) {
    ratingFeedbackResult.launch(intent)
}
