/*
 * Emits the meditation tasks for one user journey into the calling producer scope. It starts a
 * performance trace. It then either sends an empty success, throws once the active section rank
 * passes the journey's duration, or hands everything to collectMeditationTasks together with the
 * journey's cohorts flow. On both early exits the trace is marked succeeded here; otherwise it is
 * passed on still running.
 */
package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.common.cohorts.CohortManager
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserProgressTaskModel
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import kotlinx.coroutines.channels.ProducerScope
import timber.log.Timber

internal suspend fun ProducerScope<Result<List<MeditationTaskModel>>>.getTasksForUserJourney(
    userJourneyModel: UserJourneyModel,
    meditationCompletedTasks: Map<String, UserProgressTaskModel>,
    isOnCurrentDay: Boolean,
    activeMeditationJourneySectionRank: Int,
    state: GetMeditationTaskWithState,
    parentTraceName:String
) {
    val performanceTracer = PerformanceTracer.getInstance().createTrace(
        "getTasksForUserJourney",
        listOf("useCase" to "GetMeditationTaskWithState")
    ).apply {
        start()
    }

    // Starts empty and is handed to collectMeditationTasks along with the other inputs.
    val tasks = mutableListOf<MeditationTaskModel>()
    val journeyId = userJourneyModel.journeyId

    // With no completed tasks and a day other than the current one there is nothing to show, so an
    // empty success is sent and no journeys are loaded.
    if (meditationCompletedTasks.isEmpty() && !isOnCurrentDay) {
        performanceTracer.succeed()
        send(Result.Success(emptyList()))
        return
    }
    Timber.d("activeJourneySection", activeMeditationJourneySectionRank.toString())
    // Suspends until the shared deferred in state has loaded the active journeys.
    val allActiveJourneys = state.allActiveJourneysAsync.await()

    // first throws NoSuchElementException if no active journey has this id.
    val journey = allActiveJourneys.first { it.id == journeyId }

    // Strictly greater: with a duration of 7, rank 7 still collects tasks while rank 8 throws
    // JourneyCompleted after marking the trace succeeded.
    if (activeMeditationJourneySectionRank > journey.journeyDuration) {
        performanceTracer.succeed()
        throw AtomException.JourneyCompleted(journeyId)
    }

    return collectMeditationTasks(
        CohortManager.getAppliedCohortsFlow(journeyId),
        isOnCurrentDay,
        journeyId,
        activeMeditationJourneySectionRank,
        parentTraceName,
        userJourneyModel,
        tasks,
        meditationCompletedTasks,
        state,
        performanceTracer,
        allActiveJourneys,
    )
}
