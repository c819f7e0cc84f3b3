/*
 * Writes a list of subscription records through SubscriptionRepo, with the Firestore transaction
 * as receiver.
 */
package com.lorberia.thrive.domain.usecase.subscription

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.data.entity.subscriptions.SubscriptionRecordEntity
import com.lorberia.thrive.domain.repository.SubscriptionRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Records the user's store purchases (subscriptions and lifetime products) in one Firestore
 * transaction.
 */
class RecordSubscriptionsUseCase @Inject constructor(
    private val repo: SubscriptionRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : FirebaseTransactionUseCase<Unit, RecordSubscriptionsUseCase.Params>(coroutineDispatcher) {

    /**
     * The whole list goes to the repo in one call within this transaction, so the records are
     * written together or not at all.
     */
    override suspend fun Transaction.runTransaction(parameters: Params) {
        with(repo) { recordSubscriptionRecord(parameters.subscriptionRecords) }
    }

    /**
     * Empty lists are not screened out and are handed to the repo too.
     */
    data class Params(val subscriptionRecords: List<SubscriptionRecordEntity>) : BaseUseCase.Parameters()
}
