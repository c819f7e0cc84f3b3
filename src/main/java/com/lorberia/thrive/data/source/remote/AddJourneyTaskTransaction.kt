/*
 * Records a completed task on a user's journey document as part of a Firestore transaction that
 * the caller supplies. It first runs a plain query for the document matching uid and journeyId,
 * then builds one update map from the task name and its offset. When rankUpdate is set, it may
 * also add a section-rank increment and an analytics event. The update is only queued on the
 * transaction, so the caller must still commit it.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.helpers.AnalyticsManager
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import kotlin.math.min

class AddJourneyTaskTransaction(
    private val transaction: Transaction,
    private val taskName: String,
    private val lastCompletedOnOffset: Int,
    private val source: UserJourneysRemoteDataSource,
    private val uid: String,
    private val journeyId: String,
    private val rankUpdate: Boolean,
    private val journeyDuration: Int,
) {

    suspend fun execute(): Result.Success<Transaction> {
        Timber.d("My test $taskName \n $lastCompletedOnOffset")
        val userJourneyDocRef: DocumentReference
        // Shared update map: it always holds the task fields and gets a rank entry only in the
        // rankUpdate branches.
        val task = HashMap<String, Any>()
        // arrayUnion adds the name only if it is not already in the array, so completing the same
        // task twice leaves a single entry.
        task["tasksCompleted"] = FieldValue.arrayUnion(taskName)
        task["lastCompletedOnOffset"] = lastCompletedOnOffset

        val querySnapshot = source.firebaseCollection
            .whereEqualTo("uid", uid)
            .whereEqualTo("journeyId", journeyId)
            .get().await();

        // If nothing matches, no update is queued and the transaction is returned unchanged.
        if (querySnapshot.documents.isNotEmpty()) {
            // If several documents match, only the first one is updated.
            val firstSnapshot = querySnapshot.first() as QueryDocumentSnapshot

            userJourneyDocRef = firstSnapshot.reference

            val userJourneysSnapShot = querySnapshot.documents.first()

            if (userJourneysSnapShot.exists()) {
                // When rankUpdate is false, only the completed task and its offset are written.
                if (rankUpdate) {
                    var newRank: FieldValue
                    val currentUserJourney = userJourneysSnapShot.toObject(
                        UserJourneyModel::class.java
                    )
                    val oldRank = currentUserJourney?.activeJourneySectionRank

                    // The reported new rank is capped at journeyDuration, but the stored value is
                    // not: with old rank 5 and duration 5, the event says 5 while Firestore stores
                    // 6.
                    val logEvent: (Int) -> Unit = {
                        AnalyticsManager.trackEventWithProperties(
                            "MED_RANK_INCREMENTED", mutableMapOf(
                                "old_rank" to oldRank,
                                "new_rank" to min(it, journeyDuration),
                                "journey_id" to journeyId,
                                "task" to taskName
                            )
                        )
                    }

                    // Meditation and linear journeys move to the next section rank
                    if (currentUserJourney?.type == "MEDITATION") {
                        // A missing rank is reported as 1.
                        logEvent(
                            (currentUserJourney?.activeJourneySectionRank?.toInt()?.plus(1) ?: 1)
                        )
                        // The increment is applied to whatever value is stored when the write
                        // runs, not to the oldRank read above.
                        newRank = FieldValue.increment(1)
                        task["activeJourneySectionRank"] = newRank
                    } else if (currentUserJourney?.isLinearJourney == true) {
                        logEvent(
                            (currentUserJourney?.activeJourneySectionRank?.toInt()?.plus(1) ?: 1)
                        )
                        newRank = FieldValue.increment(1)
                        task["activeJourneySectionRank"] = newRank
                    }
                }

                // The update is queued on the transaction, which writes it only when the caller
                // commits.
                transaction.update(userJourneyDocRef, task)
            }
        }

        return Result.success(transaction)
    }

}
