/*
 * Processes one combined pair of day-progress and user results. It proceeds when the user loaded
 * and progress either loaded or is merely missing. In that case it succeeds both traces, resolves
 * the active meditation journey id and keeps only meditation progress tasks. It then collects the
 * journey lookup into handleUserJourneyResult, and every other outcome is only logged.
 */
package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.exceptionOrNull
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.model.user.UserProgressModel
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import com.lorberia.thrive.helpers.performance.PerformanceTrace
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

suspend fun GetMeditationTaskWithState.handleUserProgressPair(
  pair: Pair<Result<UserProgressModel>, Result<UserModel>>,
  userTrace: PerformanceTrace,
  progressTrace: PerformanceTrace,
  parameters: GetMeditationTaskWithState.Params,
  activeJourneyIdRef: Ref.ObjectRef<String>,
  channelFlow: ProducerScope<Result<List<MeditationTaskModel>>>,
  activeMeditationJourneySectionRankRef: Ref.IntRef
) {
  val progressResult = pair.first
  val userResult = pair.second
  when {
    // A missing progress document still proceeds with empty progress; any other progress failure is logged
    userResult is Result.Success && !(progressResult is Result.Failure &&
      progressResult.exception !is AtomException.NoDocumentFound) -> {
      userTrace.succeed()
      progressTrace.succeed()

      // A NoDocumentFound failure gives null here, so a default-constructed UserProgressModel is
      // used.
      val userProgress = progressResult.dataOrNull() ?: UserProgressModel()
      val user = userResult.data
      // This is true only when the selected offset equals today's, for example 0 and 0.
      val isMeditationTaskForToday = parameters.selectedOffset == parameters.todayOffset
      // The user's mapped meditation journey id is preferred; otherwise the string form of
      // getActivePrimaryHabitJourney is used.
      activeJourneyIdRef.element =
        user.active[JourneyTypeModel.PrimaryHabitJourney.MEDITATION] ?:
        user.getActivePrimaryHabitJourney().toString()
      // Only tasks whose type is MEDITATION are kept, with their map keys intact.
      val userMeditationTaskList =
        userProgress.tasks.filterValues { it.type == "MEDITATION" }
      val getUserJourneyTrace = PerformanceTracer.getInstance().createTrace("getUserJourneyByJourneyIdUseCase",
          listOf("useCase" to "GetMeditationTaskWithState"))
        // A fresh journey lookup starts for every combined pair, and the loader is shown again
        // first.
        getUserJourneyByJourneyIdUseCase.invokeWithFlow(
          GetUserJourneyByJourneyIdUseCase.Params(
            activeJourneyIdRef.element,
            parameters.uid,
            true
          )
        ).onStart { showLoader(channelFlow) }
        .collect { handleUserJourneyResult(it, getUserJourneyTrace, activeMeditationJourneySectionRankRef, userMeditationTaskList,
          isMeditationTaskForToday, channelFlow, parameters) }
    }
    userResult !is Result.Success -> Timber.d(userResult.exceptionOrNull())
    // This branch is reached only when the user loaded but progress failed with something other
    // than NoDocumentFound.
    progressResult is Result.Failure -> Timber.d(progressResult.exception)
  }
}
