/*
 * Keeps the discount milestone card in step with the home view model while the fragment is at
 * least started, restarting collection each time it starts again. Whenever either the show flag or
 * the discount value changes, the card shows only on today's page with a positive discount.
 */
package com.lorberia.thrive.screens.home.calendar

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lorberia.thrive.helpers.Utils
import kotlinx.coroutines.flow.combine

internal class CalendarDiscountBannerWatcher(private val fragment: CalendarDailyViewBindingFragment) {
    suspend operator fun invoke() = fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.homeViewModel.shouldShowDiscountCard.combine(fragment.homeViewModel.journeyPathsState) { showOffer, discountOffset ->

            val combinedDiscountOffer = showOffer && discountOffset > 0 && fragment.todayOffset == fragment.selectedOffset

            // For example, showOffer true with a discount of 0 hides the card, and a discount of
            // 10 shows it only when selectedOffset equals todayOffset.
            fragment.contentCalendarDailyViewBinding.viewDiscountMilestoneUnlocked.root.isVisible = combinedDiscountOffer
            if(combinedDiscountOffer) {
                fragment.contentCalendarDailyViewBinding.viewDiscountMilestoneUnlocked.tvNewOffPlus.setText(Utils.formatPlusOffer(discountOffset), TextView.BufferType.SPANNABLE)
                // Remember the first day on which the discount was shown
                if (fragment.prefManager.getRegularDiscountShownOnOffset() == -1L) {
                    // A stored -1 means no day was recorded yet; selectedOffset equals todayOffset
                    // here.
                    fragment.prefManager.setRegularDiscountShownOnOffset(fragment.selectedOffset.toLong())
                }
            }
        }.collect {

        }
    }
}
