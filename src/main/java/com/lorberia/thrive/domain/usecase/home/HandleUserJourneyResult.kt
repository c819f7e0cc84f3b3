/*
 * Handles one emission of the user-journey lookup. On success it marks the journey trace
 * succeeded, records the active section rank in the shared reference and forwards the journey's
 * task results to the output channel; failures are only logged.
 */
package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserProgressTaskModel
import com.lorberia.thrive.helpers.performance.PerformanceTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collect
import timber.log.Timber

suspend fun GetMeditationTaskWithState.handleUserJourneyResult(
  result: Result<UserJourneyModel>,
  journeyTrace: PerformanceTrace,
  activeMeditationJourneySectionRankRef: Ref.IntRef,
  mappedProgressTasksRef: Map<String, UserProgressTaskModel>,
  isMeditationTaskForToday: Boolean,
  resultChannelFlow: ProducerScope<Result<List<MeditationTaskModel>>>,
  parameters: GetMeditationTaskWithState.Params
) {
  when (result) {
    is Result.Success -> {
      journeyTrace.succeed()
      // A null rank defaults to 1, and the Long is narrowed with toInt, so 3L becomes 3.
      activeMeditationJourneySectionRankRef.element =
        (result.data.activeJourneySectionRank ?: 1L).toInt()
      // collect suspends until the task flow completes, so the next journey emission is not
      // handled until this one finishes.
      getTasksForUserJourney(
        result.data, mappedProgressTasksRef, isMeditationTaskForToday,
        activeMeditationJourneySectionRankRef.element, parameters.parentTraceName
      ).collect(resultChannelFlow.forwardResults())
    }
    is Result.Failure -> Timber.d(result.exception)
    else -> Unit
  }
}
