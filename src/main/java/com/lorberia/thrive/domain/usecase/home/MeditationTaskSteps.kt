package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserProgressTaskModel
import com.lorberia.thrive.helpers.performance.PerformanceTrace
import com.lorberia.thrive.models.cohort.CohortModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

// The steps of GetMeditationTaskWithState's pipeline, each named where it is called.

/** The active journeys, loaded under their own trace. */
internal suspend fun GetMeditationTaskWithState.loadAllActiveJourneys(
    parameters: GetMeditationTaskWithState.Params,
    channelFlow: ProducerScope<Result<List<MeditationTaskModel>>>
): List<JourneysModel> = coroutineScope { JourneysTraceStep(parameters, channelFlow)(this) }

/** Tells the collector that cached data is being read. */
internal suspend fun GetMeditationTaskWithState.showLoader(
    channelFlow: ProducerScope<Result<List<MeditationTaskModel>>>
) = LoadingFromCacheStep(channelFlow)()

/** Passes every result of an inner flow on to the outer one. */
internal fun ProducerScope<Result<List<MeditationTaskModel>>>.forwardResults(): FlowCollector<Result<List<MeditationTaskModel>>> {
    val send = SendResultStep(this)
    return FlowCollector { send(it) }
}

/**
 * Waits for the cohorts applied to the journey (CohortManager's current value), then collects the
 * journey's tasks; the cohorts name the tours reported when a section has too many variants.
 */
internal suspend fun ProducerScope<Result<List<MeditationTaskModel>>>.collectMeditationTasks(
    appliedCohortsFlow: Flow<kotlin.Result<List<CohortModel>>>,
    isOnCurrentDay: Boolean,
    journeyId: String,
    activeMeditationJourneySectionRank: Int,
    parentTraceName: String,
    userJourneyModel: UserJourneyModel,
    tasks: MutableList<MeditationTaskModel>,
    meditationCompletedTasks: Map<String, UserProgressTaskModel>,
    state: GetMeditationTaskWithState,
    getTasksForUserJourneyTrace: PerformanceTrace,
    allActiveJourneys: List<JourneysModel>,
) {
    val userTours = appliedCohortsFlow.first().getOrNull()?.map { UserTour(it.id) }
    collectTasksForUserJourney(
        isOnCurrentDay,
        Ref.ObjectRef<String?>().apply { element = journeyId },
        activeMeditationJourneySectionRank,
        parentTraceName,
        userJourneyModel,
        tasks,
        meditationCompletedTasks,
        state,
        getTasksForUserJourneyTrace,
        allActiveJourneys,
        userTours
    )
}
