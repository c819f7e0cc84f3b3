/*
 * Lists the ids of one user's task-response documents and queues a change to a response's comment
 * on the caller's Firestore transaction. Both calls catch, log and return exceptions as failed
 * Results.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.domain.repository.TaskResponsesRepo
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

/**
 * The users' responses to tasks, in the taskResponses collection on Firestore, each with the
 * user's uid.
 */
class TaskResponsesRepoImpl @Inject constructor() : TaskResponsesRepo {

    /**
     * Being a getter, it looks up the collection reference on every use instead of storing it.
     */
    private val collection get() = FirebaseFirestore.getInstance().collection("taskResponses")

    override suspend fun getAll(uid: String): Result<List<BaseEntity>> = try {
        // Only document ids are copied into the BaseEntity objects and no fields are read; a user
        // with no responses gets an empty list.
        Result.success(
            collection.whereEqualTo("uid", uid).get().await().documents.map { document ->
                BaseEntity().apply { id = document.id }
            }
        )
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    override suspend fun setUserPersonalDetails(transaction: Transaction, id: String, comment: String): Result<Transaction> = try {
        // update() only queues the change and returns the transaction. The write happens, or
        // fails, when the caller commits, and it fails if no document has this id.
        Result.success(transaction.update(collection.document(id), "comment", comment))
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }
}
