/*
 * Reads and writes a per-user Firestore document whose "objects" field holds a list of game items.
 * getById turns one lookup into a single emitted Result, and it creates and stores an empty record
 * when the document is missing. getByIdAsync does a plain read and reports the outcome through an
 * AsyncResult. The two Transaction extensions only queue writes on the caller's transaction and
 * return it, so the caller must run and commit that transaction. updateUserGameItemListAsync
 * writes the document directly.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Transaction
import com.google.firebase.firestore.DocumentSnapshot
import com.lorberia.thrive.data.AsyncResult
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.domain.repository.UserGameItemRepo
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import com.lorberia.thrive.models.GameItem
import com.lorberia.thrive.models.forest.UserGameItems
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

class UserGameItemRemoteDataSource @Inject constructor() : UserGameItemRepo, FirebaseBaseRepository<UserGameItems> {

    override val collectionRef: String = "userObjects"

    /**
     * The flow is cold, so each collection reruns the lookup and emits exactly one Result.
     * Exceptions thrown inside the try, including from the create-on-miss write, become a failed
     * Result instead of escaping the flow.
     */
    override suspend fun getById(id: String): Flow<Result<UserGameItems>> = flow {
        val result = firebaseGetById(id)
        emit(
            try {
                when (result) {

                    is Result.Success -> Result.Success(result.data)

                    is Result.Failure -> {
                        when (val e = result.exception) {
                            // A missing document is created empty on first access
                            is AtomException.NoDocumentFound -> {
                                // The new record carries the requested id so it matches the
                                // document key it is stored under.
                                val item = UserGameItems()
                                item.id = id

                                // The write is awaited, so success is reported only after the
                                // empty document exists.
                                firebaseCollection
                                        .document(id)
                                        .set(item)
                                        .await()

                                Result.success(item)
                            }
                            else -> Result.failed(e)
                        }
                    }

                    is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
                    is Result.Loading.FromCache -> Result.loadingFromCache()
                }
            } catch (e: Exception) {
                Result.failed(e)
            }
        )
    }


    override fun getByIdAsync(id: String): AsyncResult<UserGameItems> {
        val result = AsyncResult<UserGameItems>()
        // When the parser returns null, an empty UserGameItems is posted instead of an error.
        val onGet = { snapshot: DocumentSnapshot ->
            val userGameItems = firebaseResponseParser.parseResponse(snapshot)
                    ?: UserGameItems()
            result.postValue(userGameItems)
        }

        // The AsyncResult is returned at once, and a listener fills it later when the read
        // completes.
        firebaseCollection.document(id)
                .get()
                .addOnFailureListener { result.postError(it) }
                .addOnSuccessListener(onGet)

        return result
    }

    override suspend fun Transaction.addUserGameItems(id: String, userGameItemList: List<GameItem>): Result<Transaction> {
        return try {
            // arrayUnion adds an item only if no equal element is already in the array. An empty
            // list queues nothing but still reports success.
            userGameItemList.forEach {
                update(firebaseCollection.document(id), "objects", FieldValue.arrayUnion(it))
            }
            Result.success(this)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }


    override suspend fun Transaction.updateUserGameItemList(id: String, userGameItemList: List<GameItem>): Result<Transaction> {
        return try {
            // Replaces the whole "objects" array, so an empty list clears it.
            this
            .update(firebaseCollection.document(id), mapOf("objects" to userGameItemList))
            Result.success(this)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }

    }

    @Deprecated("")
    override fun updateUserGameItemListAsync(id: String, userGameItemList: List<GameItem>): AsyncResult<Unit> {
        val result = AsyncResult<Unit>()

        // set without merge replaces the entire document, keeping only the "objects" field.
        val map = HashMap<String, Any>()
        map["objects"] = userGameItemList

        firebaseCollection
                .document(id)
                .set(map)
                .addOnFailureListener { result.postError(it) }
                .addOnSuccessListener { result.postValue(Unit) }

        return result
    }

    /**
     * The parser is built on first use.
     */
    override val firebaseResponseParser: FirebaseResponseParser<UserGameItems> by lazy {
        FirebaseResponseParser(UserGameItems::class.java)
    }

}
