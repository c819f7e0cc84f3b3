/*
 * Switches a user's active meditation journey section. It loads the journey, the section and the
 * stored user journey concurrently, then either creates a new user journey or updates the stored
 * one. Each change is written to the local repository at once. It is also paired with a remote
 * document reference and added to jsuc's set or update transaction lists, to be written wherever
 * those lists are committed.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.entity.journeys.UserJourneyEntity
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.runMeditationSwitch(
    params: JourneySwitchUseCase.Params,
    jsuc: JourneySwitchUseCase
): Boolean {
    TimeLogger.logMessage(::journeySwitchLogStart)
    val journeyModelDeferred = async { journeysModelAsync(jsuc, params) }
    val journeySectionModelDeferred = async { journeySectionAsync(jsuc, params) }
    val userJourneyModelDeferred = async { userJourneyAsync(jsuc, params) }
    // awaitAll rethrows the first failure among the three lookups, so no local or remote change is
    // made if any load fails.
    arrayListOf(
        journeyModelDeferred,
        journeySectionModelDeferred,
        userJourneyModelDeferred
    ).awaitAll()
    TimeLogger.logMessage(::journeySwitchLogAwaited)
    // These awaits return at once because awaitAll has already completed every deferred.
    val journeyModel = journeyModelDeferred.await()
    val journeySectionModel = journeySectionModelDeferred.await()
    val userJourneyModel = userJourneyModelDeferred.await()
    if (userJourneyModel == null) {
        // No journey stored for this user yet: create it locally and queue it for the remote store
        val newUserJourneyEntity = UserJourneyEntity.createNewEntity(
            params.userModel.uid,
            journeyModel, journeySectionModel
        )
        jsuc.userJourneysRepo.createUserJourney(newUserJourneyEntity)
        jsuc.setTransactions.add(
            Pair(
                jsuc.userJourneysRepoRemote.firebaseCollection.document(newUserJourneyEntity.id.toString()),
                newUserJourneyEntity
            )
        )
    } else {
        // lastVisited is the device clock's epoch milliseconds at the moment of the switch.
        val userJourneyMap = hashMapOf<String, Any>(
            "activeJourneySectionRank" to params.meditationRank,
            "activeJourneySectionId" to journeySectionModel.id.toString(),
            "tasksCompleted" to params.meditationTaskCompleted,
            "lastVisited" to Calendar.getInstance().timeInMillis
        )
        // The local row is addressed by journeyId and uid, while the remote document is addressed
        // by the user journey's own id.
        jsuc.userJourneysRepo.updateJourneyWithMap(
            userJourneyModel.journeyId,
            userJourneyModel.uid, userJourneyMap
        )
        jsuc.updateTransactions.add(
            Pair(
                jsuc.userJourneysRepoRemote.firebaseCollection.document(userJourneyModel.id.toString()),
                userJourneyMap
            )
        )
    }
    TimeLogger.logMessage(::journeySwitchLogEnd)
    // Every path that doesn't throw returns true.
    return true
}
