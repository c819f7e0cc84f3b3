/*
 * Starts the meditation-task pipeline for one request. It launches an async load of all active
 * journeys and starts traces for the user and day-progress lookups. It then combines the progress
 * and user flows and hands each emitted pair to handleUserProgressPair. The two references created
 * here are shared by every one of those emissions.
 */
package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetOffsetUserDayProgressUseCase
import com.lorberia.thrive.helpers.performance.AppTrace
import com.lorberia.thrive.helpers.performance.PerformanceTrace
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart

suspend fun GetMeditationTaskWithState.collectMeditationTasks(
  scope: CoroutineScope,
  channelFlow: ProducerScope<Result<List<MeditationTaskModel>>>,
  parameters: GetMeditationTaskWithState.Params,
  homeTrace: PerformanceTrace?
) {
  // Both holders are created once per call, and the handlers overwrite their element on each
  // emission instead of getting new holders.
  val activeJourneyIdRef: Ref.ObjectRef<String> = Ref.ObjectRef()
  val activeMeditationJourneySectionRankRef = Ref.IntRef()
  TimeLogger.logMessage { MEDITATION_TASKS_LOG_MESSAGE }
  // This runs concurrently with the flow collection below; the job is stored on the receiver and
  // is not awaited in this function.
  allActiveJourneysAsync = scope.async { loadAllActiveJourneys(parameters, channelFlow) }
  val getUserTrace = PerformanceTracer.getInstance().createTrace("GetUser",
      listOf("useCase" to "GetMeditationTaskWithState")) as AppTrace
  if (homeTrace != null) getUserTrace.attachTrace(homeTrace)
  getUserTrace.start()
  val getOffsetUserDayProgressTrace = PerformanceTracer.getInstance().createTrace("getOffsetUserDayProgressUseCase",
      listOf("useCase" to "GetMeditationTaskWithState")) as AppTrace
  if (homeTrace != null) getOffsetUserDayProgressTrace.attachTrace(homeTrace)
  getOffsetUserDayProgressTrace.start()
  // combine emits nothing until both flows have emitted once; after that, each new value from
  // either side is paired with the other side's latest value.
  getOffsetUserDayProgressUseCase.invokeWithFlow(GetOffsetUserDayProgressUseCase.Params(parameters.uid, parameters.selectedOffset))
    .combine(getUserUseCase.invokeWithFlow(GetUserUseCase.Params(parameters.uid))) { progressResult, userResult -> progressResult to userResult }
    .onStart { showLoader(channelFlow) }
    .collect {
      handleUserProgressPair(
        it, getUserTrace, getOffsetUserDayProgressTrace, parameters,
        activeJourneyIdRef, channelFlow, activeMeditationJourneySectionRankRef
      )
    }
}
