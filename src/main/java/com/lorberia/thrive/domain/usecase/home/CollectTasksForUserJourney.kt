/*
 * Builds the ordered task list for the active meditation journey and emits it once through the
 * producer flow. On the current day it first loads the active section's tasks as CURRENT into the
 * caller-owned result list. It then appends tasks from the sections referenced by completed tasks
 * and assigns COMPLETE or CURRENT states. Finally it keeps tasks from other journeys, plus
 * active-journey tasks up to the active rank, and sends them without duplicate ids. The caller's
 * activeMeditationJourneyID may be rewritten along the way, and every later filter compares
 * against that new value.
 */
package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.model.home.toMeditationTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserProgressTaskModel
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionsByIdsUseCase
import com.lorberia.thrive.helpers.performance.PerformanceTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import timber.log.Timber

/**
 * Collects and enriches tasks for the active user journey.
 * Fetches current journey section tasks, completed tasks from all journeys,
 * assigns states (COMPLETE/CURRENT), sorts them, and sends the ordered result to the flow.
 */
internal suspend fun ProducerScope<Result<List<MeditationTaskModel>>>.collectTasksForUserJourney(
    isOnCurrentDay: Boolean,
    activeMeditationJourneyID: Ref.ObjectRef<String?>,
    activeMeditationJourneySectionRank: Int,
    parentTraceName: String,
    userJourneyModel: UserJourneyModel,
    result: MutableList<MeditationTaskModel>,
    meditationCompletedTasks: Map<String, UserProgressTaskModel>,
    getMeditationTaskUseCase: GetMeditationTaskWithState,
    getTasksForUserJourneyTrace: PerformanceTrace,
    allActiveJourneys: List<JourneysModel>,
    userTourInMeditation: List<UserTour>?
) {
    // When this is false, result keeps only what the caller passed in, plus tasks from the
    // completed sections.
    if (isOnCurrentDay) {
        val journeySectionModelList = PerformanceTrace.traceAs(
            "getAllJourneySectionUseCase",
            attributes = listOf(
                "useCase" to "GetMeditationTaskWithState",
                "journeyId" to activeMeditationJourneyID.element.toString(),
                "rank" to activeMeditationJourneySectionRank.toString()
            ),
            parentKey = parentTraceName
        ) {
            getMeditationTaskUseCase.getAllJourneySectionUseCase(
                journeyId = activeMeditationJourneyID.element ?: "",
                rank = activeMeditationJourneySectionRank
            )
        }

        // Up to two section variants are accepted, one primary and one alternate; three or more
        // mark the trace as failed and throw.
        if (journeySectionModelList.size > 2) {
            val e = AtomException.MultipleCohortsException(
                userTourInMeditation,
                activeMeditationJourneyID.element,
                activeMeditationJourneySectionRank
            )
            getTasksForUserJourneyTrace.fail(e)
            throw e
        }

        // With one section, primary and alternate are the same object; with two, the last is
        // primary and the first is the alternate.
        val journeySectionModelPrimary = journeySectionModelList.lastOrNull()
        val journeySectionModelAlternate = journeySectionModelList.firstOrNull()

        // This is reached only when the list is empty.
        if (journeySectionModelPrimary == null && journeySectionModelAlternate == null) {
            throw AtomException.NoDocumentFound(
                message = "No avlbl section variant", detail =
                    "No Document found for Journey Id: ${userJourneyModel.journeyId}" +
                            "\nRank in doc: ${userJourneyModel.activeJourneySectionRank}" +
                            "\nNew Rank: $activeMeditationJourneySectionRank"
            ).also {
                getTasksForUserJourneyTrace.fail(it)
            }
        }

        val journeySectionModel =
            (journeySectionModelPrimary ?: journeySectionModelAlternate)

        // The journey id of the primary's first task replaces the active id. The alternate never
        // updates it.
        journeySectionModelPrimary?.tasks?.values?.firstOrNull()?.let {
            activeMeditationJourneyID.element = it.journeyId
        }

        // The non-null assertion holds because the empty case threw above. The first call throws
        // if no active journey matches the possibly rewritten id.
        journeySectionModel!!.tasks.forEach { taskItem ->
            result.add(
                MeditationTaskModel(
                    durationMin = taskItem.value.durationMin,
                    rank = taskItem.value.rank,
                    title = taskItem.value.title,
                    state = State.CURRENT,
                    id = taskItem.value.id ?: throw Exception("Meditation Id cannot be null"),
                    journeysModel = allActiveJourneys.first { it.id == activeMeditationJourneyID.element },
                    journeySectionId = journeySectionModel.id.toString(),
                    journeySectionRank = activeMeditationJourneySectionRank.toLong(),
                    variants = taskItem.value.variants,
                    voices = taskItem.value.voices
                )
            )
        }

        result.sortWith { first, second -> first.rank.compareTo(second.rank) }
    }

    // The two lists line up by index, one entry per completed task. Repeated journeys or sections
    // stay in the lists.
    val completedTaskJourneyIds =
        meditationCompletedTasks.values.map { it.journeyId }
    val completedTaskJourneySectionIds =
        meditationCompletedTasks.values.map { it.journeySectionId }

    val completedTasksFromJourney =
        getMeditationTaskUseCase.getJourneySectionsByIdsUseCase(
            GetJourneySectionsByIdsUseCase.Params(
                completedTaskJourneyIds,
                completedTaskJourneySectionIds
            )
        )

    // A missing connection is reported to the application
    if (completedTasksFromJourney is Result.Failure &&
        completedTasksFromJourney.exception == AtomException.NoInternetException
    ) {
        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
    }

    (completedTasksFromJourney.dataOrNull())?.values?.toMutableList()?.let {
        // When dataOrNull gives null, no completed tasks are added and the current tasks go on
        // alone.
        it.forEach { section ->
            result.addAll(section.tasks.values.map { taskDTO ->
                taskDTO.toMeditationTaskModel().apply {
                    // The first call throws if a completed task's journey is not among
                    // allActiveJourneys.
                    val journey =
                        allActiveJourneys.first { journey -> journey.id == taskDTO.journeyId }
                    taskSubscriptionType = journey.subscriptionType
                    journeyTitle = journey.title
                    taskType = journey.type
                    taskSubscriptionType = journey.subscriptionType
                    audioArticlesEnabled = journey.audioArticlesEnabled
                    journeyDuration = journey.journeyDuration
                    journeyPreferences = journey.availablePreferences
                    id = taskDTO.id
                }
            })
        }
    }

    // sortBy is stable, so tasks with equal ranks keep their order. For example, ranks [3, 1, 3]
    // become [1, 3, 3], with current-section tasks still ahead of completed ones.
    if (result.size > 1) {
        result.sortBy { it.rank }
    }

    Timber.d("attachState $result")

    // A task from another journey is COMPLETE when any completed task shares its id, otherwise
    // CURRENT.
    result.filter { it.journeyId != activeMeditationJourneyID.element }
        .forEach { it ->
            it.state = if (meditationCompletedTasks.values.any { task -> task.id == it.id }) {
                State.COMPLETE
            } else {
                State.CURRENT
            }
        }

    // An active-journey task becomes COMPLETE only if its id is in both sets; otherwise its state
    // is left as it is. For example, completed ids {a, b} and tasksCompleted {b, c} mark only b.
    result.filter { it.journeyId == activeMeditationJourneyID.element }.forEach {
        if (meditationCompletedTasks.values.map { it.id }.intersect(
                userJourneyModel.tasksCompleted
            )
                .contains(it.id)
        ) {
            it.state = State.COMPLETE
        }
    }

    val newUserJourneyList: ArrayList<MeditationTaskModel> = arrayListOf()
    // Tasks from other journeys come first, then active-journey tasks whose section rank is at or
    // below the active rank. For example, with rank 3, sections 1 to 3 stay and section 4 is
    // dropped.
    newUserJourneyList.addAll(result.filter { it.journeyId != activeMeditationJourneyID.element })
    newUserJourneyList.addAll(result.filter {
        it.journeySectionRank <= activeMeditationJourneySectionRank &&
                it.journeyId == activeMeditationJourneyID.element
    })
    // The trace is marked successful before deduplication and sending.
    getTasksForUserJourneyTrace.succeed()
    // Prevent duplicates based on task ID
    val uniqueTasks = newUserJourneyList.distinctBy { it.id }

    // distinctBy keeps the first occurrence of each id. A task present in both lists therefore
    // keeps its copy from another journey.
    send(Result.Success(uniqueTasks))
}
