package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.repository.JourneyRepo
import com.lorberia.thrive.domain.usecase.journey.GetAllJourneyByIdsUseCase
import com.lorberia.thrive.domain.usecase.journey.GetTaskContentUseCase
import com.lorberia.thrive.domain.usecase.user.GetAllJourneySectionUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

/**
 * Fetches what the home screen shows first for a new user: the given journeys are kept on the
 * device, and the tasks of their section at rank (and each task's content) are fetched, so home
 * opens without waiting. Gives the ids of the tasks fetched.
 */
class FetchHomeTasksUseCase @Inject constructor(
    private val getAllJourneySectionUseCase: GetAllJourneySectionUseCase,
    private val getAllJourneyByIdsUseCase: GetAllJourneyByIdsUseCase,
    private val getTaskContentUseCase: GetTaskContentUseCase,
    private val journeyRepo: JourneyRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<String>, FetchHomeTasksUseCase.Params>(coroutineDispatcher) {

    data class Params(val journeyIds: List<String>, val rank: Int = 1) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<List<String>> {
        val populated = journeyRepo.populateLocalData(parameters.journeyIds)
        if (populated is Result.Failure) return Result.failed(populated.exception)
        val journeysResult = getAllJourneyByIdsUseCase(GetAllJourneyByIdsUseCase.Params(parameters.journeyIds))
        val journeys = journeysResult.dataOrNull() ?: return Result.failed(
            journeysResult.exception ?: IllegalStateException("No journeys ${parameters.journeyIds}")
        )
        val taskIds = journeys.mapNotNull { it.id }.flatMap { journeyId ->
            // A journey without a section at the rank gives no tasks.
            val sections = runCatching { getAllJourneySectionUseCase(journeyId, parameters.rank) }
                .onFailure { Timber.d(it) }
                .getOrDefault(emptyList())
            sections.lastOrNull()?.tasks?.values?.filterNotNull()?.mapNotNull { it.id }.orEmpty()
        }
        coroutineScope {
            taskIds.map { taskId ->
                async { getTaskContentUseCase(GetTaskContentUseCase.Params(taskId)) }
            }.awaitAll()
        }.filterIsInstance<Result.Failure<*>>().forEach { Timber.d(it.exception) }
        return Result.success(taskIds)
    }
}
