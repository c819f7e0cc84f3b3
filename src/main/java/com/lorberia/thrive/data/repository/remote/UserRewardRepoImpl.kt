/*
 * Lists the ids of one user's reward documents and queues a change to a reward's goalName on the
 * caller's Firestore transaction. Exceptions from either call are logged and returned as failed
 * Results.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.domain.repository.UserRewardRepo
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

/**
 * The rewards given to the users, in the userRewards collection on Firestore (UserRewardStore
 * writes them, one document per reward with the user's uid).
 */
class UserRewardRepoImpl @Inject constructor() : UserRewardRepo {

    /**
     * A getter, so the collection is looked up again on each access.
     */
    private val collection get() = FirebaseFirestore.getInstance().collection("userRewards")

    override suspend fun getAll(uid: String): Result<List<BaseEntity>> = try {
        // Only ids are kept and the rewards' fields are never read; when nothing matches the uid,
        // the list is empty.
        Result.success(
            collection.whereEqualTo("uid", uid).get().await().documents.map { document ->
                BaseEntity().apply { id = document.id }
            }
        )
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    override suspend fun setUserPersonalDetails(transaction: Transaction, id: String, goalName: String): Result<Transaction> = try {
        // This only queues the change; the caller's commit does the write, which fails if no
        // reward has this id.
        Result.success(transaction.update(collection.document(id), "goalName", goalName))
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }
}
