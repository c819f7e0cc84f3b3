/*
 * Queues point increments for one user's article and meditation cohort statuses on a Firestore
 * transaction the caller passes in. The user document is found by a uid query read through the
 * remote data source, not through the transaction. The two field updates are then added to that
 * transaction, which is returned wrapped in a success for the caller to finish.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.domain.model.user.ArticleCohortStatus
import com.lorberia.thrive.domain.model.user.MeditationCohortStatus
import kotlinx.coroutines.tasks.await

class AddTaskPointsTransaction(
    private val transaction: Transaction,
    private val dataSource: UserRemoteDataSource,
    private val uid: String,
    private val articlePoints: Int,
    private val meditationPoints: Int
) {
    suspend operator fun invoke(): Result.Success<Transaction> {
        // first() throws NoSuchElementException when no document has this uid, so nothing is
        // queued in that case.
        val documentSnapshot =
            dataSource.firebaseCollection.whereEqualTo(UserEntity::uid.name, uid).get()
                .await().first()
        val isArticleCohortStatusNull =
            documentSnapshot.get("${UserEntity::articleCohortStatus.name}") == null
        val isMeditationCohortStatusNull =
            documentSnapshot.get("${UserEntity::meditationCohortStatus.name}") == null
        // The dotted path updates only the nested currentPoints field. When the status map is
        // absent, a plain value of the default currentPoints plus the points is written; otherwise
        // the stored count is incremented on the server, so 10 stored plus 5 points becomes 15.
        transaction.update(
            documentSnapshot.reference,
            "${UserEntity::articleCohortStatus.name}.${ArticleCohortStatus::currentPoints.name}",
            if (isArticleCohortStatusNull) ArticleCohortStatus().currentPoints + articlePoints else FieldValue.increment(
                articlePoints.toLong()
            )
        )
        transaction.update(
            documentSnapshot.reference,
            "${UserEntity::meditationCohortStatus.name}.${MeditationCohortStatus::currentPoints.name}",
            if (isMeditationCohortStatusNull) MeditationCohortStatus().currentPoints +
                    meditationPoints else FieldValue.increment(
                meditationPoints.toLong()
            )
        )
        return Result.success(transaction)
    }
}
