/*
 * Runs inside repeatOnLifecycle, so cohort collection is cancelled when the fragment falls below
 * STARTED and begins again on the next start.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lorberia.thrive.common.cohorts.CohortManager
import kotlinx.coroutines.flow.collectLatest

// Reloads the selected day whenever the filtered cohorts are loaded successfully.
internal suspend fun CalendarDailyViewBindingFragment.collectFilteredCohorts() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        CohortManager.filteredCohorts.collectLatest { result ->
            result.onSuccess {
                // Failed results and a null selected date trigger no reload.
                selectedDate?.let { date ->
                    onDateChanged(date)
                }
            }
        }
    }
}
