package com.lorberia.thrive.common.usecase

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * A use case whose work runs inside one Firestore transaction. Subclasses may queue writes in
 * setTransactions and updateTransactions while they read, and apply them once all reads are done.
 * invoke gives the transaction's task; an exception thrown before it starts becomes a Failure.
 */
abstract class FirebaseTransactionUseCase<R, Params : BaseUseCase.Parameters>(
    private val coroutineDispatcher: CoroutineDispatcher
) : BaseUseCase<Params, R>() {

    /** Documents to write whole, with their data. */
    val setTransactions: MutableList<Pair<DocumentReference, Any>> = mutableListOf()

    /** Documents to update, with the fields to change. */
    val updateTransactions: MutableList<Pair<DocumentReference, Map<String, Any>>> = mutableListOf()

    abstract suspend fun Transaction.runTransaction(parameters: Params): R

    suspend operator fun invoke(parameters: Params): Result<Task<R>> {
        return try {
            withContext(coroutineDispatcher) {
                Result.success(
                    FirebaseFirestore.getInstance().runTransaction { transaction ->
                        // Each attempt starts with no queued writes.
                        setTransactions.clear()
                        updateTransactions.clear()
                        runBlocking { transaction.runTransaction(parameters) }
                    }
                )
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Result.failed(exception)
        }
    }
}
