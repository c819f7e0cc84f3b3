/*
 * Declares subscription-record persistence: it inherits the shared Firebase entity operations and
 * adds a batch write that runs inside a Firestore transaction.
 */
package com.lorberia.thrive.domain.repository

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.subscriptions.SubscriptionRecordEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository

interface SubscriptionRepo : BaseRepo, FirebaseBaseRepository<SubscriptionRecordEntity> {

    suspend fun Transaction.recordSubscriptionRecord(
        subscriptionRecords: List<SubscriptionRecordEntity>,
    ): Result<Transaction>
}
