/*
 * Adds a task to a user's journey as one step of a Firestore transaction. The base use case
 * supplies the Transaction, and the call passes straight to the journeys repository with a rank
 * flag and rank derived from the parameters.
 */
package com.lorberia.thrive.domain.usecase.userjourneys

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope

class AddTaskByJourneyIdUseCase @Inject constructor(
    private val repo: UserJourneysRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : FirebaseTransactionUseCase<Unit, AddTaskByJourneyIdUseCase.Params>(coroutineDispatcher) {
    /**
     * rankUpdate defaults to true, so a caller passes false only to stop the rank from changing.
     */
    data class Params(
        val task: String,
        val journeyId: String,
        val journeyDuration: Int,
        val uid: String,
        val lastCompletedOnOffset: Int,
        val journeySectionRank: Long,
        val rankUpdate: Boolean = true
    ) : BaseUseCase.Parameters()

    override suspend fun Transaction.runTransaction(parameters: Params) {
        coroutineScope {
            // With repo as receiver inside the Transaction extension, both are in scope for
            // addJourneyTask. For example, duration 21 with rank 20 passes true, and rank 21
            // passes false.
            with(repo) { addJourneyTask(
                parameters.journeyId,
                parameters.journeyDuration,
                parameters.task,
                parameters.uid,
                parameters.lastCompletedOnOffset,
                // The rank is only advanced while the section is still inside the journey
                parameters.rankUpdate && parameters.journeySectionRank < parameters.journeyDuration,
                parameters.journeySectionRank.toInt()
            ) }
        }
    }
}
