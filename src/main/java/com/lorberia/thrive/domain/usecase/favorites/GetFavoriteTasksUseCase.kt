/*
 * Turns the signed-in user's stored favourites into task models for the favourites screen. For
 * each favourites entity the repository flow delivers, it waits for the app-wide journeys stream
 * to give its first non-loading result and saves the entity to shared preferences. It then matches
 * every favourite to its journey and resolves the favourites concurrently: linear journeys are
 * read from the journey's own task list, and other journeys through a section lookup. Favourites
 * whose journey or task cannot be found are dropped, and the list is emitted as a Success.
 */
package com.lorberia.thrive.domain.usecase.favorites

import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.collectResult
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.data.resultFlow
import com.lorberia.thrive.domain.model.favorites.FavoriteTask
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.JourneysSectionModel
import com.lorberia.thrive.domain.repository.UserFavoritesRepo
import com.lorberia.thrive.domain.usecase.journey.GetAllActiveJourneysUseCase
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByIdUseCase
import com.lorberia.thrive.store.SharedPrefManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

/**
 * Use case to fetch user's favorite tasks.
 */
class GetFavoriteTasksUseCase @Inject constructor(
    private val repo: UserFavoritesRepo,
    private val getJourneySectionByIdUseCase: GetJourneySectionByIdUseCase,
    private val getAllActiveJourneysUseCase: GetAllActiveJourneysUseCase,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<BaseTaskModel>, GetFavoriteTasksUseCase.Params>(
    coroutineDispatcher
) {

    /**
     * @param uid ID of the user.
     */
    data class Params(val uid: String) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<List<BaseTaskModel>> {
        /**
         * Reduces the updating stream to a single answer: the first success or failure that
         * executeWithFlow produces.
         */
        return executeWithFlow(parameters).firstSuccessOrFailure(cacheSensitive = false)
    }

    override fun executeWithFlow(
        parameters: Params
    ): Flow<Result<List<BaseTaskModel>>> {
        return resultFlow {
            // This block runs again for each favourites entity, so the journeys result and the
            // shared-preferences copy are refreshed every time.
            repo.getUserFavorite(parameters.uid).collectResult(this) { entity ->
                val taskModels: List<BaseTaskModel> = coroutineScope {
                    val journeys = ThriveApplication.getInstance().appDataModel.allJourneys

                    // Wait for the first result that is not a loading state.
                    val journeysResult = flow {
                        // Loading states are skipped, and firstOrNull stops collecting at the
                        // first Failure or Success. If the journeys stream completes without
                        // either, the exception below is thrown; a Failure goes on to requireData.
                        journeys.collect { result ->
                            when (result) {
                                is Result.Loading.FromCache -> Unit
                                is Result.Loading.FromNetwork -> Unit
                                is Result.Failure -> emit(result)
                                is Result.Success -> emit(result)
                            }
                        }
                    }.firstOrNull()
                        ?: throw Exception(
                            "Flow<Result<${List::class.java.simpleName}>>.consumeFirst() returned null for ${List::class.qualifiedName}"
                        )
                    val allJourneys: List<JourneysModel> = journeysResult.requireData()

                    val allTasks: List<FavoriteTask> = let {
                        val articleTasks = entity.articleTasks
                        val meditationTasks = entity.meditationTasks

                        // Meditation favourites come before article favourites, and the final list
                        // keeps this order. For example, two meditations and one article give the
                        // two meditations first, then the article.
                        meditationTasks.values + articleTasks.values
                    }

                    // The entity is saved before any task is resolved, so the stored copy is
                    // updated even when no favourite resolves.
                    SharedPrefManager.getInstance().saveUserFavorite(entity)

                    // A favourite whose journey is not in allJourneys gets null here, and no
                    // coroutine starts for it. awaitAll keeps the order of the inputs, and
                    // filterNotNull drops favourites whose task was not found. If one async
                    // throws, coroutineScope cancels the other lookups and passes the error on.
                    allTasks.mapNotNull { task ->
                        val journey = allJourneys.firstOrNull { journey ->
                            journey.id == task.journeyId
                        }

                        if (journey != null) {
                            async {
                                // Step 1: If the journey is LINEAR, then we have the tasks in their models,
                                // don't make an api to retrieve the tasks.
                                if (journey.isLinearJourney) {
                                    // Linear lookups use data that is already in memory, so this
                                    // branch makes no request.
                                    getLinearTaskModel(
                                        journey,
                                        task.taskId
                                    )?.also { it.taskType = task.type }
                                }

                                // Step 2: If journey is not LINEAR, then make an api call to retrieve tasks
                                // by the section id.
                                // The favourite keeps its own kind: a meditation journey's type is
                                // its habit (PRIMARY_HABIT), and the favourites lists sort by kind.
                                else {
                                    // Each non-linear favourite makes its own section request, and
                                    // these requests run in parallel.
                                    getTaskBySection(
                                        journey,
                                        task.journeySectionId,
                                        task.taskId,
                                        task.favoriteVariantUri
                                    )?.also { it.taskType = task.type }
                                }
                            }
                        } else {
                            // If we did not find the journey, we simply skip this task.
                            null
                        }
                    }.awaitAll().filterNotNull()
                }

                // Emits to the outer resultFlow collector once per favourites entity, after all
                // lookups for that entity have finished.
                this@resultFlow.emit(
                    Result.Success(
                        data = taskModels
                    )
                )
            }
        }
    }

    /**
     * Get a [BaseTaskModel] using the provided parameters.
     */
    private suspend fun getTaskBySection(
        journeysModel: JourneysModel,
        sectionId: String,
        taskId: String,
        favoriteVariantUri: String?
    ): BaseTaskModel? {
        val result = getJourneySectionByIdUseCase.invoke(
            GetJourneySectionByIdUseCase.Params(
                journeysModel.id.toString(),
                sectionId
            )
        )
        // A missing connection is reported to the whole app as well. The favourite is dropped if
        // the result then carries no section data.
        if (result is Result.Failure && result.exception == AtomException.NoInternetException) {
            ThriveApplication.postNoInternetError(AtomException.NoInternetException)
        }
        val sectionModel: JourneysSectionModel? = result.dataOrNull()

        // Returns null when the section is missing or when no task in its tasks map has the given
        // id.
        return sectionModel?.run {
            tasks.values.firstOrNull { task ->
                task.id == taskId
            }?.run {
                // Every favourite starts as LOCKED. The section's rank is converted to Long, and
                // the favourite's chosen variant URI is passed through.
                BaseTaskModel(
                    durationMin,
                    rank,
                    title,
                    State.LOCKED,
                    journeysModel,
                    sectionId,
                    sectionModel.rank.toLong(),
                    true,
                    false,
                    variants,
                    voices,
                    false,
                    id,
                    favoriteVariantUri
                )
            }
        }
    }

    /**
     * Get a [BaseTaskModel] for the given linear task.
     */
    private fun getLinearTaskModel(
        journeysModel: JourneysModel, taskId: String
    ): BaseTaskModel? {
        // Linear journeys keep their tasks directly on the journey, so the task is found by id
        // without a section.
        return journeysModel.tasks.firstOrNull { task ->
            task.id == taskId
        }?.run {
            // An empty string stands in for the section id, and the task's own rank is used where
            // the section path passes the section's rank. No variant URI is passed here, so the
            // constructor's default applies.
            BaseTaskModel(
                durationMin,
                rank,
                title,
                State.LOCKED,
                journeysModel,
                "",
                rank,
                true,
                false,
                variants,
                voices,
                false,
                id
            )
        }
    }
}
