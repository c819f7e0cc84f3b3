/*
 * Switches a user to an article journey by loading the journey model, its first section and any
 * saved user journey in parallel, then adding main articles at the rank after today's offset. With
 * no saved journey, it builds a new entity, writes it to the local repository and queues the
 * entity for a remote set. With a saved journey, it writes the active section, completed tasks and
 * visit time locally and queues the same map as a remote update.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.entity.journeys.UserJourneyEntity
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.usecase.user.AddMainArticlesUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import java.util.Calendar
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.firstOrNull

/**
 * Runs inside coroutineScope, so a failure in any of the three async loads cancels the others and
 * is rethrown to the caller.
 */
internal suspend fun JourneySwitchUseCase.switchArticleJourneyBlock(parameters: JourneySwitchUseCase.Params): Boolean =
    coroutineScope {

        TimeLogger.debugLog { "switchArticleJourney start" }

        val journeysModelAsync =
            async { getJourneysModelAsync(this@switchArticleJourneyBlock, parameters) }
        val journeySectionAsync =
            async { getJourneySectionAsync(this@switchArticleJourneyBlock, parameters) }
        val userJourneyAsync =
            async {
                // Takes the first non-Loading emission; a flow that completes with only Loading
                // values throws here, which fails the whole scope.
                val result = getUserJourneyByJourneyIdUseCase.invokeWithFlow(
                    GetUserJourneyByJourneyIdUseCase.Params(
                        parameters.articleJourneyId,
                        parameters.userModel.uid,
                    )
                ).firstOrNull { it !is Result.Loading }
                    ?: throw Exception(
                        "Flow<Result<UserJourneyModel>>.consumeFirst() returned null for " +
                                UserJourneyModel::class.simpleName
                    )
                // A null here, from a missing stored journey or a result without data, sends
                // control to the create-new branch below.
                result.dataOrNull()
            }

        // Waits for all three together, so the awaits that follow return at once with values
        // already computed.
        listOf(
            journeysModelAsync,
            journeySectionAsync,
            userJourneyAsync,
        ).awaitAll()

        TimeLogger.debugLog { "switchArticleJourney awaited" }

        val articleModel = journeysModelAsync.await()
        val articleJourneySectionEntity = journeySectionAsync.await()
        val savedUserJourneyModel = userJourneyAsync.await()

        if (savedUserJourneyModel != null) {
            // Rank is one past today's offset, so an offset of 0 gives rank 1; the saved journey
            // model is passed on unchanged.
            handleAddMainArticlesResult(
                result = addMainArticlesUseCase(
                    parameters = AddMainArticlesUseCase.Params(
                        parameters.mTodayOffset + 1,
                        parameters.userModel.uid, savedUserJourneyModel, articleModel,
                    )
                )
            )
        } else {
            val userJourneyEntity = UserJourneyEntity.createNewEntity(
                userId = parameters.userModel.uid,
                journeyModel = articleModel,
                firstJourneySectionModel = articleJourneySectionEntity,
            )
            // Converts the new entity into its model form through a JSON round trip
            val converter = MoshiConverter.getInstance()
            handleAddMainArticlesResult(
                result = addMainArticlesUseCase(
                    parameters = AddMainArticlesUseCase.Params(
                        rank = parameters.mTodayOffset + 1,
                        userId = parameters.userModel.uid,
                        userJourneyModel = converter.convertFromJson<UserJourneyModel>(
                            converter.moshi.adapter(Any::class.java).toJson(userJourneyEntity),
                            typeOf<UserJourneyModel>().javaType,
                        ),
                        articleJourneyModel = articleModel,
                    )
                )
            )
            userJourneysRepo.createUserJourney(
                userJourneyEntity
            )

            // Appends a pair of the remote document, keyed by the new entity id, and the full
            // entity to setTransactions; this function makes no remote write itself.
            setTransactions.add(
                userJourneysRepoRemote.firebaseCollection
                    .document(userJourneyEntity.id.toString())
                    to userJourneyEntity
            )
            Unit
        }

        // True only for a saved journey with this one article journey id, active section rank 1
        // and fewer than two completed tasks; with one completed task the rank stays 1, with two
        // it becomes parameters.articleRank.
        val isSubmitSurveyWithoutLinkedSurvey = savedUserJourneyModel != null &&
                savedUserJourneyModel.journeyId == "article_9532e8f6-cb54-11eb-b8bc-0242ac130003" &&
                savedUserJourneyModel.activeJourneySectionRank == 1L &&
                savedUserJourneyModel.tasksCompleted.size < 2

        (savedUserJourneyModel)?.let { currentUserJourneyModel ->
            val data = hashMapOf<String, Any>(
                "activeJourneySectionRank" to if (isSubmitSurveyWithoutLinkedSurvey) 1L else parameters.articleRank,
                "activeJourneySectionId" to articleJourneySectionEntity.id.toString(),
                "tasksCompleted" to parameters.articleTaskCompleted,
                "lastVisited" to Calendar.getInstance().timeInMillis,
            )
            // The local update is addressed by journeyId and uid, while the queued remote update
            // below uses the model id as its document key.
            userJourneysRepo.updateJourneyWithMap(
                journeyId = currentUserJourneyModel.journeyId,
                uid = currentUserJourneyModel.uid,
                updates = data
            )
            updateTransactions.add(
                userJourneysRepoRemote.firebaseCollection
                    .document(currentUserJourneyModel.id.toString())
                        to data
            )
        }

        TimeLogger.debugLog { "switchArticleJourney end" }

        // Always true on completion; any failure surfaces as a thrown exception instead.
        true
    }

/**
 * Only a Failure carrying NoInternetException posts the app-wide no-internet error, and only when
 * logMessage is empty; both callers above omit it, so they always post in that case, and every
 * other result is ignored.
 */
private fun handleAddMainArticlesResult(
    result: Result<Unit>,
    logMessage: String = "",
) {
    @Suppress("UNUSED_VARIABLE") val exhaustive = when (result) {
        is Result.Success -> Unit
        is Result.Loading -> Unit
        is Result.Failure -> {
            when (result.exception) {
                AtomException.NoInternetException -> {
                    if (logMessage.isNotEmpty()) {
                        Unit
                    } else {
                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                    }
                }
                else -> Unit
            }
        }
    }
}
