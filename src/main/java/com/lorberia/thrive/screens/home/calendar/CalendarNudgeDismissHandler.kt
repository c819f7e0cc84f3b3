/*
 * Dismiss callback for the notification nudge that resets the saved nudge status to NONE, then
 * asks the view model to dismiss the nudge.
 */
package com.lorberia.thrive.screens.home.calendar

import com.lorberia.thrive.screens.home.NotificationNudgeStatus
import com.lorberia.thrive.store.SharedPrefManager

class CalendarNudgeDismissHandler(private val fragment: CalendarDailyViewBindingFragment) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        SharedPrefManager.getInstance().saveNotificationNudgeStatus(NotificationNudgeStatus.NONE)
        // The flag passed is the inverse of isSuccess, so a failed result passes true.
        fragment.homeViewModel.dismissNotificationNudge(fragment.requireContext(), !isSuccess)
    }
}
