/*
 * Rebuilds the horizontal week calendar for a selected date and a per-day completion map, and
 * stores both on the fragment. The range runs from the Monday on or before the selected date to
 * the Sunday on or after seven days past the effective today. The day list is built off the main
 * thread by CalendarDayListBuilder. The RecyclerView adapter is replaced only when the date, the
 * map or the list differ from what the fragment already holds. After a rebuild, the code either
 * asks the view model to update section ranks, with a CalendarRankUpdateAction to run afterwards,
 * or moves the view to today.
 */
package com.lorberia.thrive.screens.home.calendar

import android.view.View
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.onboarding.NewUserDataHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max

internal class CalendarDayCompletionUpdate(
    private val fragment: CalendarDailyViewBindingFragment,
    private val selectedDate: Date,
    private val completionMap: Map<Int, Map<String, Float>>
) {
    /**
     * Recalculate day completions and update the calendar view
     * with the current date's active status.
     */
    suspend fun run() {
        // Date equality compares exact milliseconds, so two times on the same day still count as a
        // change.
        val datesChanged = selectedDate != fragment.lastSelectedDate

        if (datesChanged) {
            fragment.lastSelectedDate = selectedDate
        }

        // Check if difference map has changed and refresh if so.
        val differenceMapChanged = fragment.progressByDay != completionMap

        // Map equality is structural, so an equal map with new identity does not trigger a
        // refresh.
        if (differenceMapChanged) {
            // toMap makes a shallow copy: the outer map is new, but the inner maps are shared with
            // the caller.
            fragment.progressByDay = completionMap.toMap()
        }

        // calculate calendar start date
        val c = Calendar.getInstance()
        c.setTime(selectedDate)
        // Example: for a Thursday, this steps back three days to Monday; for a Monday, it does not
        // step. The time of day is kept.
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            c.add(Calendar.DAY_OF_YEAR, -1)
        }
        fragment.calendarStartDate = c.time

        // Outside the daily window, the previous day counts as today.
        fragment.calendarToday = if (Utils.isDailyWindowOpen()) {
            Date()
        } else {
            Date(Date().time - TimeUnit.DAYS.toMillis(1))
        }

        // calculate calendar end date: the first Sunday at least a week after today
        val endCalendar = Calendar.getInstance()
        // Example: if today is a Wednesday, adding seven days gives the next Wednesday, and the
        // loop moves four more days to Sunday. If that date is already a Sunday, it is kept.
        endCalendar.setTime(Utils.addDays(fragment.calendarToday, 7))
        while (endCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            endCalendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        fragment.calendarEndDate = endCalendar.time

        // Compute the current offset.
        fragment.pendingOffset = fragment.computeTodayOffset()
        // The value -1 marks "no selection yet"; only then is it seeded with the computed offset,
        // so an existing selection is kept.
        if (fragment.homeViewModel.selectedOffset == -1L) {
            fragment.homeViewModel.selectedOffset = fragment.pendingOffset
        }

        // Set up the navigation click listeners.
        fragment.binding.rlNextWeek.setOnClickListener(CalendarDailyClickListener(fragment, 7))
        // The integer argument tells CalendarDailyClickListener which of the three buttons it is
        // attached to.
        fragment.binding.calendarContent.weekNavigation.rlPreviousWeek.setOnClickListener(CalendarDailyClickListener(fragment, 8))
        fragment.contentCalendarDailyViewBinding.jumpToToday.btnJumpCalendarToToday.setOnClickListener(CalendarDailyClickListener(fragment, 9))

        // Asynchronously load all the days in the horizontal calendar.
        val calendarDates = withContext(Dispatchers.Default) {
            // The builder reads calendarStartDate, calendarEndDate and progressByDay, so it must
            // run after they are set above.
            CalendarDayListBuilder(fragment).build()
        }
        fragment.calendarDates = calendarDates

        val currentAdapter = fragment.contentCalendarDailyViewBinding.rvHorizontalCalendar.adapter
        // A rebuild is needed if there is no adapter, if it is empty, if its size differs, or if
        // it is a HorizontalCalendarViewAdapter whose items are not equal to the new list. An
        // adapter of another type with a matching size does not force a rebuild.
        val needsUpdate = (
            currentAdapter == null
                || currentAdapter.itemCount == 0
                || (currentAdapter.itemCount != fragment.calendarDates.size)
                || (currentAdapter as? HorizontalCalendarViewAdapter)?.items?.let { it != fragment.calendarDates } ?: false
            )

        if (differenceMapChanged || datesChanged || needsUpdate) {
            // The old item count is logged only when the list itself was not the reason for the
            // update; otherwise null is logged.
            val changeInfo = DayCompletionLog(differenceMapChanged, datesChanged, if (needsUpdate) null else currentAdapter?.itemCount)
            TimeLogger.log(changeInfo)

            try {
                fragment.contentCalendarDailyViewBinding.calendarLoader.visibility = View.GONE
                // The view model must already hold a selected date. Otherwise requireNotNull
                // throws IllegalArgumentException, which the catch below rethrows.
                fragment.horizontalCalendarViewAdapter = HorizontalCalendarViewAdapter(
                    context = fragment.requireContext(),
                    fragment = fragment,
                    items = fragment.calendarDates,
                    startDate = requireNotNull(fragment.homeViewModel.selectedDate.value),
                    endDate = Utils.addDays(fragment.calendarToday, 7),
                    selectedPosition = fragment.homeViewModel.selectedOffset.toInt()
                )

                val linearLayoutManager = DateLinearLayoutManager(fragment.context).apply { setStackFromEnd(true) }
                with(fragment.contentCalendarDailyViewBinding.rvHorizontalCalendar) {
                    layoutManager = linearLayoutManager
                    adapter = fragment.horizontalCalendarViewAdapter
                }

                // The state is written twice: first with content set, then with bottomNav set.
                // Each write copies the current homeLoadOrder value.
                fragment.homeViewModel.mutableHomeLoadOrder.value = fragment.homeViewModel.homeLoadOrder.value.copy(content = true)
                fragment.homeViewModel.mutableHomeLoadOrder.value = fragment.homeViewModel.homeLoadOrder.value.copy(bottomNav = true)

                if (!NewUserDataHandler.isNewUser) {
                    // The mascot check runs only for returning users whose selected position is
                    // past the first item.
                    if (fragment.horizontalCalendarViewAdapter.selectedPosition > 0) {
                        fragment.checkMascot()
                    }
                }

                // Track the calendar load.
                val eventProperties = LinkedHashMap<String, Any>()
                // "EEE" yields the short weekday name in the device locale, so the tracked value
                // varies by language.
                val format = SimpleDateFormat("EEE", Locale.getDefault())
                eventProperties["activeDayOfWeek"] = format.format(fragment.calendarToday)
                // This counts the entries in the map, not the days that reached full progress.
                eventProperties["numberOfDaysCompletedThisWeek"] = fragment.progressByDay.size
                AnalyticsManager.trackEventWithProperties("cL_homeScreen_calendarLoad", eventProperties)
            } catch (ex: Throwable) {
                // Only these three types are swallowed, and any other exception is rethrown. After
                // a swallowed one, the rest of the try block and the steps below are skipped.
                when (ex) {
                    is UninitializedPropertyAccessException, is NullPointerException, is IllegalStateException -> return
                    else -> throw ex
                }
            }

            // This is reached only when the whole try block completed.
            fragment.setMascotVisible(true)

            // post defers the scroll callback until the RecyclerView has had a chance to lay out
            // the new adapter.
            fragment.contentCalendarDailyViewBinding.rvHorizontalCalendar.post { fragment.onCalendarScrolled(fragment.contentCalendarDailyViewBinding.rvHorizontalCalendar) }
            fragment.updateCalendarState()

            // Today counts as complete once its progress reaches 100.
            val dailyProgress = fragment.getInstanceOf(fragment.todayOffset)
            val allItemsForTodayComplete = dailyProgress >= 100

            // Ranks are also updated whenever Utils.shouldUpdateRank says so, even if today is not
            // complete.
            val isRankUpdatedToday = Utils.shouldUpdateRank() || allItemsForTodayComplete
            if (isRankUpdatedToday) {
                fragment.updateCalendarState()

                // When the view model has no selection, both offsets fall back to the day count
                // from selectedDate to now, so the range passed on is a single day.
                val previousOffset = if (fragment.homeViewModel.selectedOffset == -1L) {
                    fragment.homeViewModel.daysBetween(selectedDate, Date())
                } else {
                    fragment.selectedOffset
                }
                val todayOffset = if (fragment.homeViewModel.selectedOffset == -1L) {
                    previousOffset
                } else {
                    fragment.todayOffset
                }
                val daysSinceLastUpdate = Utils.daysBetweenDayStarts(selectedDate, Date())
                // Example: 5 days since the last update with todayOffset 3 gives 2 missed days. If
                // the offset exceeds the days, the result clamps to 0.
                val daysMissedSinceLastUpdate = max(0L, (daysSinceLastUpdate - todayOffset))
                val rankUpdatedOn = Calendar.getInstance()
                // When today is complete, rankUpdatedOn stays at the current time.
                if (!allItemsForTodayComplete) {
                    // Subtract the appropriate number of days from the time to set the correct offset.
                    rankUpdatedOn.timeInMillis -= TimeUnit.DAYS.toMillis(daysMissedSinceLastUpdate)
                }

                TimeLogger.log(UpdateRanksLog.instance)

                // The offsets are handed to CalendarRankUpdateAction as its start and end values,
                // and it runs as loadTasks.
                fragment.homeViewModel.updateSectionRanks(
                    loadTasks = CalendarRankUpdateAction(fragment, previousOffset, todayOffset),
                    rankUpdatedOn = rankUpdatedOn,
                    allItemsForTodayComplete
                )
            } else {
                // Without a rank update, the view moves straight to the effective today.
                fragment.onDateChanged(fragment.calendarToday)
                fragment.showDate(fragment.calendarToday)
            }
        } else if (fragment.homeViewModel.mascotDismissed.value) {
            // When nothing changed, the only follow-up is a mascot re-check, and only once the
            // mascot was dismissed.
            fragment.checkMascot()
        }
    }
}
