/*
 * Pairs article journeys with meditation journeys and attaches the user's records to each pair.
 * Both execute and executeWithFlow fetch the available journeys and the user's journeys and hand
 * both results to pathsOf, which decides the outcome. Only the journeys result can make it fail or
 * report loading. A user journeys result that is not a success just leaves every pair without
 * records.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.paths.JourneyPaths
import com.lorberia.thrive.domain.usecase.userjourneys.GetAllUserJourneysUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Every path the user can take: each available article journey paired with the meditation journey
 * of the same title, in priority order, with the user's progress in each. With
 * getNextJourneyDataOnly, only the paths the user has not started.
 */
class GetAllAvailableJourneyPathsUseCase @Inject constructor(
    private val getAllAvailableJourneysUseCase: GetAllAvailableJourneysUseCase,
    private val getAllUserJourneysUseCase: GetAllUserJourneysUseCase,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<JourneyPaths>, GetAllAvailableJourneyPathsUseCase.Params>(coroutineDispatcher) {

    /**
     * uid is read from FirebaseAuth when Params is built and is null when no one is signed in. A
     * null uid keeps every user journey; otherwise only records with an empty uid or the same uid
     * are kept.
     */
    data class Params(
        val uid: String? = FirebaseAuth.getInstance().uid,
        val getNextJourneyDataOnly: Boolean = false,
    ) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<List<JourneyPaths>> {
        val journeys = getAllAvailableJourneysUseCase(GetAllAvailableJourneysUseCase.Params())
        val userJourneys = getAllUserJourneysUseCase(GetAllUserJourneysUseCase.Params())
        return pathsOf(journeys, userJourneys, parameters)
    }

    /**
     * combine emits once both flows have emitted and again whenever either one emits, so any new
     * value rebuilds all the paths.
     */
    override fun executeWithFlow(parameters: Params): Flow<Result<List<JourneyPaths>>> =
        combine(
            getAllAvailableJourneysUseCase.invokeWithFlow(GetAllAvailableJourneysUseCase.Params()),
            getAllUserJourneysUseCase.invokeWithFlow(GetAllUserJourneysUseCase.Params()),
        ) { journeys, userJourneys -> pathsOf(journeys, userJourneys, parameters) }

    private fun pathsOf(
        journeysResult: Result<List<JourneysModel>>,
        userJourneysResult: Result<List<UserJourneyModel>>,
        parameters: Params,
    ): Result<List<JourneyPaths>> {
        // Loading and failure states of the journeys pass straight through, and FromNetwork keeps
        // its isCacheFetchSuccessful flag.
        val journeys = when (journeysResult) {
            is Result.Success -> journeysResult.data
            is Result.Failure -> return Result.failed(journeysResult.exception)
            is Result.Loading.FromCache -> return Result.loadingFromCache()
            is Result.Loading.FromNetwork -> return Result.loadingFromNetwork(journeysResult.isCacheFetchSuccessful)
        }
        // Without the user's journeys every path is shown as not started.
        val userJourneys = (userJourneysResult as? Result.Success)?.data.orEmpty()
            .filter { parameters.uid == null || it.uid.isEmpty() || it.uid == parameters.uid }
        val articleType = JourneyTypeModel.ARTICLE().type
        // Meditation journeys are found by comparing type with the MEDITATION subType, and article
        // journeys by comparing it with the ARTICLE type.
        val meditationJourneys = journeys.filter { it.type == JourneyTypeModel.PrimaryHabitJourney.MEDITATION.subType }
        // Articles go in ascending priority. An article with no meditation journey of the same
        // title is dropped, and among several meditation journeys with that title the first in
        // list order wins. For example, articles Focus (priority 1) and Sleep (priority 2) with
        // only a Sleep meditation journey give a single path, Sleep.
        val paths = journeys.filter { it.type == articleType }.sortedBy { it.priority }.mapNotNull { articleJourney ->
            val meditationJourney = meditationJourneys.firstOrNull { it.title == articleJourney.title }
                ?: return@mapNotNull null
            // Each side takes the first user journey whose journeyId matches, or null.
            JourneyPaths(
                articleJourney = articleJourney,
                meditationJourney = meditationJourney,
                nextArticleUserJourney = userJourneys.firstOrNull { it.journeyId == articleJourney.id },
                nextMeditationUserJourney = userJourneys.firstOrNull { it.journeyId == meditationJourney.id }
            )
        }
        return Result.success(
            if (parameters.getNextJourneyDataOnly) {
                paths.filter { it.userArticleJourneyModel == null && it.userMeditationJourneyModel == null }
            } else paths
        )
    }
}
