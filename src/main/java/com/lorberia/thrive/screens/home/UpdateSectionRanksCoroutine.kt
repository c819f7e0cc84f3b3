/*
 * Advances the user's section rank through IncrementSectionRankAndIdUseCase and refreshes home
 * state from the result. It builds the use case parameters from the user's start date, the active
 * primary habit and article journey IDs and the current day-completion map. It also passes a
 * callback that pushes any new completion map into the activity state. On success it reloads
 * journeys, clears loading, closes the span and calls onComplete. On failure it reports the error,
 * and onComplete is not called.
 */
package com.lorberia.thrive.screens.home

import androidx.lifecycle.viewModelScope
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.usecase.user.IncrementSectionRankAndIdUseCase
import com.lorberia.thrive.helpers.Utils
import io.sentry.ISpan
import io.sentry.SpanStatus
import java.util.Date
import kotlinx.coroutines.launch

suspend fun HomeViewModel.updateSectionRanksCoroutine(
    parentSpan: ISpan?, onComplete: () -> Unit
) {
    val viewModelRef = this
    val timeNow = Date()

    val startDate = requireNotNull(userFlow.value).startDate
    val adjustedStartDate = Utils.adjustDateForTimezoneOffset(
        timezoneOffset = userFlow.value?.utcOffset ?: 0, date = startDate
    )
    // Counts the start day itself, so a user who started today gets an offset of 1 and one who
    // started yesterday gets 2; the start date is first shifted by the user's UTC offset, taken as
    // 0 when absent.
    val longestStreak = Utils.daysBetweenDayStarts(adjustedStartDate, timeNow) + 1
    val primaryJourneyId =
        requireNotNull(userFlow.value?.getActivePrimaryHabitJourney())
    val activeUserJourneyID = userFlow.value?.active!![JourneyTypeModel.ARTICLE()].orEmpty()
    val currentDayCompletionMap = homeActivityState.value?.dayCompletionMap
    val user = requireNotNull(userFlow.value)
    val params = IncrementSectionRankAndIdUseCase.Params(
        offset = longestStreak,
        meditationJourneyId = primaryJourneyId,
        articleJourneyId = activeUserJourneyID,
        dayCompletionMap = currentDayCompletionMap as Map<Int, Map<String, Float>>?,
        updateDayCompletionMap = { localDayCompletionMap ->
            TimeLogger.logMessage { "updateDayCompletionMap: $localDayCompletionMap" }
            // Records the elapsed time on the parent span
            parentSpan?.setData("updateDayCompletionMap", TimeLogger.getElapsedMillis())
            TimeLogger.logMessage { "updateDayCompletionMap - done" }

            viewModelScope.launch {
                updateActivityState(dayCompletionMap = localDayCompletionMap)
            }
        },
        userModel = user
    )

    val op = viewModelRef.incrementSectionRankAndIdUseCase.invoke(params)
    when (op) {
        is Result.Success -> {
            val isNewSection = op.data
            TimeLogger.logMessage { "updateSectionRanks - onSuccess" }
            val user = requireNotNull(userFlow.value)
            // The journey reload is launched and not awaited, so onComplete can run before it
            // finishes.
            viewModelRef.viewModelScope.launch {
                viewModelRef.getMeditationAndArticleUserJourneys(
                    user, viewModelRef
                )
            }
            isLoading.value = false
            parentSpan?.finish(SpanStatus.OK)

            // --- Use callback
            onComplete()
        }

        is Result.Failure -> {
            // A missing connection goes only to the app-wide error channel; loading and the span
            // are left as they are in that case.
            if (op.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(
                    AtomException.NoInternetException
                )
            } else {
                val err = op.exception
                parentSpan?.finish(SpanStatus.UNKNOWN_ERROR);
                TimeLogger.logMessage { "updateSectionRanks - onError: ${err.message}" }
                errorLiveData.postValue(err)
                isLoading.value = false
                parentSpan?.finish(SpanStatus.UNKNOWN_ERROR);
            }
        }

        is Result.Loading -> {

        }
    }
}
