package com.lorberia.thrive.data.repository.remote

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.subscriptions.SubscriptionRecordEntity
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.domain.repository.SubscriptionRepo
import javax.inject.Inject

/**
 * Purchase records, written to the subscriptionRecords collection on Firestore.
 */
class SubscriptionRepoImpl @Inject constructor() : SubscriptionRepo {

    override val collectionRef = "subscriptionRecords"

    override val firebaseResponseParser: FirebaseResponseParser<SubscriptionRecordEntity> by lazy { createFirebaseResponseParser() }

    /** Queues one write per record (under its id, or a new one) in the caller's transaction. */
    override suspend fun Transaction.recordSubscriptionRecord(
        subscriptionRecords: List<SubscriptionRecordEntity>,
    ): Result<Transaction> {
        subscriptionRecords.forEach { record ->
            val document = record.id?.let { firebaseCollection.document(it) } ?: firebaseCollection.document()
            record.id = document.id
            set(document, firebaseResponseParser.parseObjectToMap(record))
        }
        return Result.success(this)
    }
}
