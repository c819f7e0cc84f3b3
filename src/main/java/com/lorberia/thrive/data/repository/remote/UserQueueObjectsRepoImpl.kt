/*
 * Loads and saves a user's tree queue as one Firestore document named by the uid. Moshi converts
 * between QueueObject lists and the plain list of maps that the document stores. Both calls run
 * the network check first and return any exception, logged, as a failed Result.
 */
package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.domain.repository.UserQueueObjectsRepo
import com.lorberia.thrive.models.forest.QueueObject
import com.squareup.moshi.Types
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

/**
 * The users' queues of trees to grow, in the userQueueObjects collection on Firestore: one
 * document per user, named by the uid, holding the queue in order under queueObjects.
 */
class UserQueueObjectsRepoImpl @Inject constructor() : UserQueueObjectsRepo, FirebaseBaseRepository<BaseEntity> {

    override val collectionRef = "userQueueObjects"

    override val firebaseResponseParser: FirebaseResponseParser<BaseEntity> by lazy { FirebaseResponseParser(BaseEntity::class.java) }

    /**
     * The List<QueueObject> type that Moshi needs to rebuild the queue from stored maps, built
     * once for all reads.
     */
    private val listType = Types.newParameterizedType(List::class.java, QueueObject::class.java)

    override suspend fun getUserQueueObjects(uid: String): Result<List<QueueObject>> = try {
        runNetworkCheck()
        // A missing document or field gives null, which becomes an empty queue rather than a
        // failure.
        val stored = firebaseCollection.document(uid).get().await().get(FIELD_QUEUE_OBJECTS)
        Result.success(stored?.let { MoshiConverter.getInstance().convertToObj<List<QueueObject>>(it, listType) }.orEmpty())
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    override suspend fun saveUserQueueObjects(uid: String, queueObjects: List<QueueObject>): Result<Unit> = try {
        runNetworkCheck()
        // Each QueueObject becomes a map so Firestore stores plain fields; the queue keeps its
        // order as list order.
        val list = MoshiConverter.getInstance().convertToObj<List<Map<String, Any?>>>(
            queueObjects, Types.newParameterizedType(List::class.java, Map::class.java)
        )
        // set() without a merge option replaces the whole document, so the new queue overwrites
        // the old one and lastUpdatedMs takes the device clock.
        firebaseCollection.document(uid).set(
            mapOf("uid" to uid, FIELD_QUEUE_OBJECTS to list, "lastUpdatedMs" to System.currentTimeMillis())
        ).await()
        Result.success(Unit)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    companion object {
        const val FIELD_QUEUE_OBJECTS = "queueObjects"
    }
}
